/*
 * Room access to the "devices" table. Inserts replace rows with the same primary key, and the
 * query returns a Flow that Room re-emits after writes.
 */
package cynonix.com.smartconnect.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import cynonix.com.smartconnect.net.bean.DeviceData

@Dao
interface DeviceDataDao {

    /**
     * REPLACE means a device with an existing id overwrites that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDeviceData(device: DeviceData)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDeviceDataList(devices: List<DeviceData>)

    /**
     * Runs [block] in one database transaction, so DAO calls inside it commit or roll back
     * together.
     */
    @Transaction
    suspend fun withTransaction(block: suspend () -> Unit) {
        // Callers nest their DAO calls inside block so Room wraps them in the @Transaction.
        block()
    }

    /** Returns the number of rows removed. */
    @Query("DELETE FROM devices")
    suspend fun deleteAllDevices(): Int

    /** Emits the whole table again after every change to it. */
    @Query("SELECT * FROM devices")
    fun getAllDeviceDatas(): Flow<List<DeviceData>>
}
