/*
 * Stores each notification as a row in Room's "notifications" table; id 0 lets Room generate the
 * key on insert, and isRead starts false.
 */
package cynonix.com.smartconnect.room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "notifications")
data class NotificationEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val message: String,
    val timestamp: String,
    var  isRead:Boolean=false,
    val createdAt: Long = System.currentTimeMillis(),
)
