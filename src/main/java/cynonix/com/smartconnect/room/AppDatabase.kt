/*
 * Room database holding the device cache and stored notifications; version 1, with no schema
 * export.
 */
package cynonix.com.smartconnect.room

import androidx.room.Database
import androidx.room.RoomDatabase
import cynonix.com.smartconnect.net.bean.DeviceData

@Database(
    entities = [DeviceData::class, NotificationEntity::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun deviceDataDao(): DeviceDataDao

    abstract fun notificationDao(): NotificationDao
}
