package cynonix.com.smartconnect.net.bean

/**
 * Device type information sent with the OTA data; isFirmwareUpdate may be absent.
 */
data class DeviceTypeBaseInformationResponseDto(
    val isFirmwareUpdate: FirmwareUpdateInfo?
)
