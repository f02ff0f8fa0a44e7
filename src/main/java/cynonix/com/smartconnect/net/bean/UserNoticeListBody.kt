/*
 * Carries a required noticeType string and an optional lastId that defaults to null.
 */
package cynonix.com.smartconnect.net.bean

data class UserNoticeListBody(
    val lastId: Int?=null,
    val noticeType: String,
)
