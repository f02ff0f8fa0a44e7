/*
 * Groups a scene's id and name with a total and child devices.
 */
package cynonix.com.smartconnect.net.bean

data class SceneDeviceData(
    val sceneId: String,
    val sceneName: String,
    val total: Int,
    val children: List<DeviceData>
)
