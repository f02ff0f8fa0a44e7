/*
 * Collects NetworkManager's network state in a coroutine, handing every emission to a
 * DeviceDetailNetworkCollector for this activity.
 */
package cynonix.com.smartconnect.home.view

import cynonix.com.smartconnect.util.NetworkManager

suspend fun DeviceDetailForJingVg8Activity.monitorNetwork() {
    NetworkManager.getInstance(this)
        .networkState
        .collect(DeviceDetailNetworkCollector(this))
}
