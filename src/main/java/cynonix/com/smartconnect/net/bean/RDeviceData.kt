/*
 * Response envelope wrapping one DeviceData payload beside code, errCode and msg.
 */
package cynonix.com.smartconnect.net.bean

data class RDeviceData(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: DeviceData
)
