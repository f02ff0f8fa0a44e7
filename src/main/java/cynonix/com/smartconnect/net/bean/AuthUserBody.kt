/*
 * Groups a timestamp, an Int deviceType, a productKey and an optional params object of any type;
 * only params has a default, which is null.
 */
package cynonix.com.smartconnect.net.bean

data class AuthUserBody(
    val timestamp: String,
    val params: Any? = null,
    val deviceType: Int,
    val productKey: String
)
