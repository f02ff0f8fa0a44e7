package cynonix.com.smartconnect.home.fragment

import kotlinx.coroutines.CoroutineScope
import cynonix.com.smartconnect.util.NetworkManager

internal class NetworkMonitoringJob(private val fragment: IHomeFragment) {
    // Collects the network state for as long as the calling coroutine lives
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // requireActivity throws if the fragment is detached, so start this only while attached.
        NetworkManager.getInstance(fragment.requireActivity()).networkState.collect(NetworkStateCollector(fragment))
    }
}
