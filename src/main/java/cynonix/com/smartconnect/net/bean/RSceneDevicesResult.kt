/*
 * Holds a response's code, errCode, msg and one SceneDevicesResult payload.
 */
package cynonix.com.smartconnect.net.bean

data class RSceneDevicesResult(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: SceneDevicesResult
)
