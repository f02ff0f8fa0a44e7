/*
 * Receives each emitted device list, logs its size and stores that size as the application-wide
 * device count, so the count follows the latest emission.
 */
package cynonix.com.smartconnect.home.fragment

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.net.bean.DeviceData

object DeviceListLogCollector : FlowCollector<List<DeviceData>> {
    override suspend fun emit(value: List<DeviceData>) {
        Log.d("=DeviceList", "Loaded ${value.size} items")
        SmartConnectApplication.getInstance().deviceCount = value.size
    }
}
