/*
 * Plain data holder for one scanned Wi-Fi network and its connection flag.
 */
package cynonix.com.smartconnect.net.bean

data class WifiNetwork(
    val ssid: String,
    val bssid: String,
    val signalLevel: Int,
    val capabilities: String,
    val isConnected: Boolean = false
)
