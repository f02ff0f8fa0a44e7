/*
 * Holds network details as strings: RSSI, IP address, SSID and MAC address.
 */
package cynonix.com.smartconnect.net.bean

data class LoadNetInfoData(
    val rssi: String,
    val ip: String,
    val ssid: String,
    val mac: String
)
