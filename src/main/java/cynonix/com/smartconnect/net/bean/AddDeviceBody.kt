/*
 * Holds the fields for adding a device. Only physicsId, prefix and timestamp must be supplied.
 * Every other field is nullable and defaults to null, except addType, which defaults to "wifi".
 * params is typed Any?, so it accepts an object of any shape.
 */
package cynonix.com.smartconnect.net.bean

data class AddDeviceBody(
    val addType: String? = "wifi",
    val bleAndroidId: String? = null,
    val bleIosId: String? = null,
    val cityId: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val name: String? = null,
    val params: Any? = null,
    val physicsId: String,
    val prefix: String,
    val sceneId: String? = null,
    val timestamp: String
)
