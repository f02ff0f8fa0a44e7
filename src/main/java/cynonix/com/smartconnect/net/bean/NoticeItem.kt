/*
 * One notice entry with its text, extra info, read state and timestamps.
 */
package cynonix.com.smartconnect.net.bean

data class NoticeItem(
    val noticeId: Int,
    val title: String,
    val content: String,
    val extra: ExtraInfo,
    val isRead: Boolean,
    val readTs: Long,
    val noticeType: String,
    val createdTs: Long
)
