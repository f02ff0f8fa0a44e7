/*
 * Wraps a list of integer notice ids in a single object.
 */
package cynonix.com.smartconnect.net.bean

data class DeleteUserNotificationBody(
    val noticeIds: List<Int>
)
