/*
 * Response holder whose data is nullable, so readers must handle a missing payload.
 */
package cynonix.com.smartconnect.net.bean

data class RRegisterEmailCompleteResp(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: RegisterEmailCompleteResp?)
