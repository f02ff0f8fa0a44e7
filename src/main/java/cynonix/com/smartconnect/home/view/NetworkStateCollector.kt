/*
 * Forwards each network-state value to the activity: true shows the connected state and false
 * shows the disconnected state.
 */
package cynonix.com.smartconnect.home.view

import kotlinx.coroutines.flow.FlowCollector

internal class NetworkStateCollector(private val activity: DeviceDetailForJingHuaQiActivity) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) activity.showNetworkConnected() else activity.showNetworkDisconnected()
    }
}
