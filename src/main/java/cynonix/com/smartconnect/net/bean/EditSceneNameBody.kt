/*
 * Carries a timestamp, untyped nullable params, a device id and a name string.
 */
package cynonix.com.smartconnect.net.bean

data class EditSceneNameBody(
    val timestamp: String,
    val params: Any?,
    val deviceId: String,
    val name: String
)
