/*
 * Maps each emitted network-state Boolean onto the activity: true shows the connected state, and
 * false shows the disconnected state.
 */
package cynonix.com.smartconnect.home.view

import kotlinx.coroutines.flow.FlowCollector

class DeviceDetailNetworkCollector(private val activity: DeviceDetailForJingVg8Activity) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            activity.showNetworkConnected()
        } else {
            activity.showNetworkDisconnected()
        }
    }
}
