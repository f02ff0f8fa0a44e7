/*
 * Collects NetworkManager's network-state flow into the activity and suspends for as long as that
 * flow keeps emitting.
 */
package cynonix.com.smartconnect.home.view

import cynonix.com.smartconnect.util.NetworkManager

/**
 * 网络状态监控
 */
internal suspend fun DeviceDetailForJingHuaQiActivity.collectNetworkState() {
    NetworkManager.getInstance(this)
        .networkState
        .collect(NetworkStateCollector(this))
}
