/*
 * Maps each emitted network state to the fragment: true shows connected, false shows disconnected,
 * and repeated values are shown again.
 */
package cynonix.com.smartconnect.home.fragment

import kotlinx.coroutines.flow.FlowCollector

internal class NetworkStateCollector(private val fragment: IHomeFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            fragment.showNetworkConnected()
        } else {
            fragment.showNetworkDisconnected()
        }
    }
}
