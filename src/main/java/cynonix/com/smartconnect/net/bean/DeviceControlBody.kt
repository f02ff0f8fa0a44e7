/*
 * Holds a timestamp, a device id and a ControlParams value, such as DryModeControlParams.
 */
package cynonix.com.smartconnect.net.bean

data class DeviceControlBody(
    val timestamp: String,
    val deviceId: String,
    val params: ControlParams
)
