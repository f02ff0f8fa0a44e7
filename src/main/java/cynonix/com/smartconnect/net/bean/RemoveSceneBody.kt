/*
 * Request body naming a device and timestamp, plus nullable params of any type.
 */
package cynonix.com.smartconnect.net.bean

data class RemoveSceneBody(
    val timestamp: String,
    val params: Any?,
    val deviceId: String
)
