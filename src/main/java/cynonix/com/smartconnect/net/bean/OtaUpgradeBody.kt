/*
 * Request body for an OTA upgrade; timestamp defaults to the time of construction.
 */
package cynonix.com.smartconnect.net.bean

import cynonix.com.smartconnect.util.TimeUtils

data class OtaUpgradeBody(
    val timestamp: String = TimeUtils.getCurrentTimestamp().toString(),
    val params: Any? = null,
    val deviceId: String?,
    val otaUrl: String?

)
