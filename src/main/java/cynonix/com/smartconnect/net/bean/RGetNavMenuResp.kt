/*
 * Response envelope whose data is a list of GetNavMenuResp entries.
 */
package cynonix.com.smartconnect.net.bean

data class RGetNavMenuResp(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: List<GetNavMenuResp>
)
