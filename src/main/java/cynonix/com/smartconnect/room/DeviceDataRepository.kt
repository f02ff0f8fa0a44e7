/*
 * Wraps DeviceDataDao for the device list cache. Reads are a live Flow, and a full replace runs
 * delete and insert in one transaction.
 */
package cynonix.com.smartconnect.room

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import cynonix.com.smartconnect.net.bean.DeviceData

/**
 * Local cache of the device list (table "devices").
 */
class DeviceDataRepository @Inject constructor(
    private val dao: DeviceDataDao
) {

    fun getAllDeviceDatas(): Flow<List<DeviceData>> = dao.getAllDeviceDatas()

    /**
     * Swaps the cached list for [devices] in one transaction, so collectors never see the table
     * half-cleared.
     */
    suspend fun replaceAllDevices(devices: List<DeviceData>) {
        dao.withTransaction {
            // The delete must come before the insert inside the same transaction; otherwise the
            // new rows would be removed, or observers could see an empty list.
            dao.deleteAllDevices()
            dao.insertDeviceDataList(devices)
        }
    }

    suspend fun insertDeviceData(device: DeviceData) {
        dao.insertDeviceData(device)
    }

    suspend fun deleteAllDeviceData(): Int = dao.deleteAllDevices()
}
