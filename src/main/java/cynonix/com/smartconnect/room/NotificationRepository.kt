/*
 * Thin repository over NotificationDao; each insert is passed straight through as a suspend call.
 */
package cynonix.com.smartconnect.room

import javax.inject.Inject

/**
 * Locally stored push notifications; the messaging service writes them through here.
 */
class NotificationRepository @Inject constructor(
    private val dao: NotificationDao
) {

    /** A notification whose id already exists is ignored. */
    suspend fun insertNotification(notification: NotificationEntity) {
        dao.insertNotification(notification)
    }
}
