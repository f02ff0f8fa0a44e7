/*
 * Holds a timestamp string, optional params of any type, a device id and a data string.
 */
package cynonix.com.smartconnect.net.bean

data class BleDataChangeBody(
    val timestamp: String,
    val params: Any?,
    val deviceId: String,
    val data: String
)
