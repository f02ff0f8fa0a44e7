/*
 * Holds a timestamp string, optional params of any type, a device id and an integer status.
 */
package cynonix.com.smartconnect.net.bean

data class BleStatusBody(
    val timestamp: String,
    val params: Any?,
    val deviceId: String,
    val bleStatus: Int
)
