/*
 * Response envelope where code, errCode and msg wrap one CheckOTAResultData payload.
 */
package cynonix.com.smartconnect.net.bean

data class RCheckOTAResultResp(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: CheckOTAResultData
)
