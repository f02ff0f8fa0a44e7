/*
 * Holds the count of unread notices as a single integer field.
 */
package cynonix.com.smartconnect.net.bean

data class NoticeCountData(val unreadCount: Int)
