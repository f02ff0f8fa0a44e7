/*
 * Holds a single uuid string, the only field of this response.
 */
package cynonix.com.smartconnect.net.bean

data class ForgetPasswordEmailStartResp(
    val uuid: String
)
