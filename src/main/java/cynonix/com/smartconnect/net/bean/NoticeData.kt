/*
 * One notice page: its items and the lastId returned alongside them.
 */
package cynonix.com.smartconnect.net.bean

data class NoticeData(
    val lastId: Int,
    val dataList: List<NoticeItem>
)
