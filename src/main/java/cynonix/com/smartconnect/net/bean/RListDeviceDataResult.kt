/*
 * Response envelope whose DeviceData list is nullable, so readers must handle null.
 */
package cynonix.com.smartconnect.net.bean

data class RListDeviceDataResult(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: List<DeviceData>?
)
