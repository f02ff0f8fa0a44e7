/*
 * Room data access for the notifications table: suspend functions for writes, and Flow reads that
 * re-emit whenever the table changes.
 */
package cynonix.com.smartconnect.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationDao {

    // Insert (ignore if exists)
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertNotification(notification: NotificationEntity)

    // Mark as read
    @Query("UPDATE notifications SET isRead = 1 WHERE id = :id")
    suspend fun markAsRead(id: Long)

    /**
     * Room matches the row to delete by the entity's primary key, not by its other fields.
     */
    @Delete
    suspend fun deleteNotification(notification: NotificationEntity)

    // Clear all
    @Query("DELETE FROM notifications")
    suspend fun deleteAllNotifications()

    /**
     * Re-emits whenever the notifications table changes, not only when this row does.
     */
    @Query("SELECT * FROM notifications WHERE id = :id")
    fun getNotificationById(id: Long): Flow<NotificationEntity>

    // Get all (sorted newest first)
    @Query("SELECT * FROM notifications ORDER BY createdAt DESC")
    fun getAllNotifications(): Flow<List<NotificationEntity>>
}
