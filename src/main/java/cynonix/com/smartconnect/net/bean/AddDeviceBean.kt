/*
 * Describes a device by name, address, type, preview image and Prefixdata prefix; only
 * manufacturer may be null.
 */
package cynonix.com.smartconnect.net.bean

data class AddDeviceBean(
    val name: String,
    val address: String,
    val deviceType: Int,
    val previewImg: String,
    val prefixName: String,
    val prefix: Prefixdata,
    val manufacturer: String?
)
