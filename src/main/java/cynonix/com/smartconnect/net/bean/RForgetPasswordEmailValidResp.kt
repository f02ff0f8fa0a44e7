/*
 * Response envelope holding a ForgetPasswordEmailValidResp payload with code, errCode and msg.
 */
package cynonix.com.smartconnect.net.bean

data class RForgetPasswordEmailValidResp(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: ForgetPasswordEmailValidResp
)
