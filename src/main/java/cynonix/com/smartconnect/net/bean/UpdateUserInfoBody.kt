/*
 * Carries a nickname plus a sex string that defaults to "0" when omitted.
 */
package cynonix.com.smartconnect.net.bean

data class UpdateUserInfoBody(
    val nickName: String,
    val sex: String = "0"
)
