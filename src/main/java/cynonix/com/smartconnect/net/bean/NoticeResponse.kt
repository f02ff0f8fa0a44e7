/*
 * Response envelope carrying status code, error code, message and notice data.
 */
package cynonix.com.smartconnect.net.bean

data class NoticeResponse(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: NoticeData
)
