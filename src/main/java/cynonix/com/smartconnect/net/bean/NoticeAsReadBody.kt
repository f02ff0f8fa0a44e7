/*
 * Request body that carries a single integer noticeId for the notice to mark as read.
 */
package cynonix.com.smartconnect.net.bean

data class NoticeAsReadBody(
    val noticeId: Int,
)
