/*
 * Keeps one app-wide view of connectivity. It reads the active network from ConnectivityManager
 * and publishes two StateFlows: a validated-internet flag and a transport type. Building the
 * instance registers a callback for validated internet networks. Each callback event, and the
 * delayed coroutines it starts, re-reads the active network and overwrites both flows. The tracked
 * set of networks is read only for its size in log lines.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 网络状态管理器
 * 实时监控网络连接状态变化
 */
class NetworkManager private constructor(context: Context) {

    companion object {
        /**
         * Volatile so a thread that skips the lock in getInstance still sees a fully built
         * instance.
         */
        @Volatile private var instance: NetworkManager? = null

        fun getInstance(context: Context): NetworkManager {
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two racing threads from each
                // building an instance and registering two callbacks.
                instance ?: NetworkManager(context.applicationContext).also { instance = it }
            }
        }

        /**
         * 快速检查网络连接状态（静态方法）
         */
        fun isNetworkConnected(context: Context): Boolean {
            // The first call builds the singleton, and building it registers the network callback.
            return getInstance(context).isNetworkConnected()
        }

        /**
         * 快速检查WiFi连接状态（静态方法）
         */
        fun isWifiConnected(context: Context): Boolean {
            return getInstance(context).isWifiConnected()
        }
    }

    /**
     * 网络类型
     */
    sealed class NetworkType {
        object WIFI : NetworkType()
        object MOBILE : NetworkType()
        object ETHERNET : NetworkType()
        object VPN : NetworkType()
        object UNKNOWN : NetworkType()
        /**
         * DISCONNECTED means there is no manager, no active network or no capabilities, or a query
         * threw. UNKNOWN means there is an active network with none of the four checked
         * transports.
         */
        object DISCONNECTED : NetworkType()
    }

    // 必须首先初始化 applicationContext
    private val applicationContext: Context = context.applicationContext

    // 使用 lazy 初始化 connectivityManager
    private val connectivityManager: ConnectivityManager? by lazy {
        // The safe cast gives null instead of throwing. Each reader then falls back to false,
        // DISCONNECTED or an early return.
        applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }

    // 协程作用域
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    // 网络回调
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var isCallbackRegistered = false

    // 当前活跃的网络
    private val activeNetworks = mutableSetOf<Network>()

    // 网络状态流
    private val _networkState = MutableStateFlow(isNetworkConnected())
    /**
     * This is seeded during construction. It relies on applicationContext being declared above,
     * because Kotlin runs property initializers in declaration order and this call reaches
     * applicationContext through the lazy manager.
     */
    val networkState: StateFlow<Boolean> = _networkState

    private val _networkType = MutableStateFlow<NetworkType>(currentNetworkType())
    val networkType: StateFlow<NetworkType> = _networkType

    /**
     * This runs after every property initializer above, so scope, activeNetworks and both flows
     * exist before any callback can fire.
     */
    init {
        // 注册网络回调
        registerNetworkCallback()
    }

    /**
     * 检查网络是否连接
     */
    fun isNetworkConnected(): Boolean {
        // True only when the active network has internet and validated capabilities plus at least
        // one of Wi-Fi, cellular, Ethernet or VPN transport. An unvalidated network, such as one
        // behind a captive portal, counts as not connected.
        return try {
            val cm = connectivityManager ?: return false
            val activeNetwork = cm.activeNetwork ?: return false
            val capabilities = cm.getNetworkCapabilities(activeNetwork) ?: return false

            // 检查网络是否已验证且有互联网连接
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) &&
                    (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
        } catch (e: Exception) {
            LogUtil.e("NetworkManager", "检查网络连接异常: ${e.message}")
            false
        }
    }

    /**
     * 检查WiFi是否连接
     */
    fun isWifiConnected(): Boolean {
        // This checks transport alone, so it can be true while isNetworkConnected is false for an
        // unvalidated Wi-Fi network.
        return when (currentNetworkType()) {
            is NetworkType.WIFI -> true
            else -> false
        }
    }

    /**
     * 检查移动数据是否连接
     */
    fun isMobileDataConnected(): Boolean {
        return when (currentNetworkType()) {
            is NetworkType.MOBILE -> true
            else -> false
        }
    }

    /**
     * 获取当前网络类型
     */
    fun currentNetworkType(): NetworkType {
        return try {
            val cm = connectivityManager ?: return NetworkType.DISCONNECTED
            val network = cm.activeNetwork ?: return NetworkType.DISCONNECTED
            val capabilities = cm.getNetworkCapabilities(network) ?: return NetworkType.DISCONNECTED

            // The first match wins. A network whose capabilities list both Wi-Fi and VPN
            // transports reports WIFI.
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.MOBILE
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetworkType.ETHERNET
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkType.VPN
                else -> NetworkType.UNKNOWN
            }
        } catch (e: Exception) {
            NetworkType.DISCONNECTED
        }
    }

    /**
     * 注册网络回调
     */
    private fun registerNetworkCallback() {
        val cm = connectivityManager ?: return

        // 清理旧的回调
        if (isCallbackRegistered) {
            unregisterNetworkCallback()
        }

        // Every handler that updates state re-reads the active network through updateNetworkState
        // instead of using its network argument, since that argument need not be the default
        // network.
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            /**
             * 网络可用
             */
            override fun onAvailable(network: Network) {
                LogUtil.d("NetworkManager", "网络可用: $network")
                synchronized(activeNetworks) {
                    activeNetworks.add(network)
                }
                // 立即更新状态
                updateNetworkState()

                // 短暂延迟后再次更新
                scope.launch {
                    // A second read 200 ms later publishes a default-network switch that lands
                    // after this callback.
                    delay(200)
                    updateNetworkState()
                }
            }

            /**
             * 网络丢失 - 多次检查状态
             */
            override fun onLost(network: Network) {
                LogUtil.d("NetworkManager", "网络断开: $network")
                synchronized(activeNetworks) {
                    activeNetworks.remove(network)
                }

                // After a loss, the state is re-read at about 100, 400 and 700 ms, so a failover
                // to another network is picked up. Each read overwrites both flows, and the
                // intermediate values are only logged.
                scope.launch {
                    delay(100) // 短暂延迟
                    updateNetworkState()

                    // 第一次检查
                    val isFirstCheckConnected = _networkState.value
                    val firstCheckType = _networkType.value
                    LogUtil.d("NetworkManager", "第1次检查(100ms): 连接=$isFirstCheckConnected, 类型=$firstCheckType")

                    delay(300)
                    updateNetworkState()

                    // 第二次检查
                    val isSecondCheckConnected = _networkState.value
                    val secondCheckType = _networkType.value
                    LogUtil.d("NetworkManager", "第2次检查(400ms): 连接=$isSecondCheckConnected, 类型=$secondCheckType")

                    delay(300)
                    updateNetworkState()

                    // 最终检查结果
                    val finalIsConnected = _networkState.value
                    val finalType = _networkType.value
                    LogUtil.d("NetworkManager", "第3次检查(700ms): 连接=$finalIsConnected, 类型=$finalType, 活跃网络=${activeNetworks.size}")
                }
            }

            /**
             * 网络能力变化
             */
            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities
            ) {
                // These flags feed only the log line below.
                val hasWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                val hasMobile = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                val hasValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

                LogUtil.d("NetworkManager", "网络能力变化: $network, WIFI=$hasWifi, 移动=$hasMobile, 已验证=$hasValidated")
                updateNetworkState()
            }

            /**
             * 网络即将丢失
             */
            override fun onLosing(network: Network, maxMsToLive: Int) {
                LogUtil.d("NetworkManager", "网络即将断开: $network, 剩余时间=${maxMsToLive}ms")
            }

            /**
             * 网络不可用
             */
            override fun onUnavailable() {
                LogUtil.d("NetworkManager", "网络不可用")
                updateNetworkState()
            }
        }

        // Requiring both capabilities means this callback only hears about networks the system has
        // already validated.
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            .build()

        cm.registerNetworkCallback(request, networkCallback!!)
        isCallbackRegistered = true

        // 初始扫描所有网络
        val allNetworks = cm.allNetworks
        // This seeds activeNetworks with networks that are already validated, using the same two
        // capabilities as the request. The flows are left alone because their initializers already
        // set them.
        for (network in allNetworks) {
            val capabilities = cm.getNetworkCapabilities(network)
            if (capabilities != null &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                synchronized(activeNetworks) {
                    activeNetworks.add(network)
                }
            }
        }
    }

    /**
     * 更新网络状态
     */
    private fun updateNetworkState() {
        // MutableStateFlow ignores an assignment equal to its current value, so collectors see
        // only changes. The NetworkType objects are singletons, so they compare equal.
        val isConnected = isNetworkConnected()
        val type = currentNetworkType()

        _networkState.value = isConnected
        _networkType.value = type

        LogUtil.d("NetworkManager", "网络状态更新: 连接=$isConnected, 类型=$type, 活跃网络数=${activeNetworks.size}")
    }

    /**
     * 取消注册网络回调
     */
    fun unregisterNetworkCallback() {
        if (isCallbackRegistered && networkCallback != null) {
            try {
                connectivityManager?.unregisterNetworkCallback(networkCallback!!)
                // The flags and the set are cleared only after the system accepts the unregister.
                // If it throws IllegalArgumentException, they stay as they were.
                isCallbackRegistered = false
                networkCallback = null
                synchronized(activeNetworks) {
                    activeNetworks.clear()
                }
            } catch (e: IllegalArgumentException) {
                LogUtil.w("NetworkManager", "取消注册网络回调异常: ${e.message}")
            }
        }
    }

    /**
     * 手动刷新网络状态
     */
    fun refreshNetworkState() {
        // Does the same reads as updateNetworkState, without logging. Once the callback is
        // unregistered, this is the only way the flows change.
        _networkState.value = isNetworkConnected()
        _networkType.value = currentNetworkType()
    }
}
