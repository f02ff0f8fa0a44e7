package cynonix.com.smartconnect.net.bean

/**
 * Whether the device firmware or its Wi-Fi firmware needs an upgrade.
 */
data class FirmwareUpdateInfo(
    val isFirmwareRequired: Boolean,
    val isFirmwareRequiredWifi: Boolean
)
