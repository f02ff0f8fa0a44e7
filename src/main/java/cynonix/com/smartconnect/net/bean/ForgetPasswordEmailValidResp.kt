/*
 * Holds one uuid string, the same shape as the start response.
 */
package cynonix.com.smartconnect.net.bean

data class ForgetPasswordEmailValidResp(
    val uuid: String
)
