/*
 * Holds a timestamp, untyped nullable params, and string device and scene ids; sceneId is a String
 * here, unlike the Int in DeviceSceneData.
 */
package cynonix.com.smartconnect.net.bean

data class EditSceneBody(
    val timestamp: String,
    val params: Any?,
    val deviceId: String,
    val sceneId: String,
)
