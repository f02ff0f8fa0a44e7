/*
 * Holds a response's status code, error code, msg and a mutable DeviceSceneData list.
 */
package cynonix.com.smartconnect.net.bean

data class RListDeviceSceneData(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: MutableList<DeviceSceneData>
)
