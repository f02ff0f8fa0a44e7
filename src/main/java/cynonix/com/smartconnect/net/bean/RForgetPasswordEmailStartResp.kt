/*
 * Response envelope holding a ForgetPasswordEmailStartResp payload; only errCode has a default.
 */
package cynonix.com.smartconnect.net.bean

data class RForgetPasswordEmailStartResp(
    val code: Int,
    val msg: String,
    val errCode: String = "",
    val data: ForgetPasswordEmailStartResp
)
