/*
 * Carries deviceId and params; timestamp defaults to TimeUtils' current time as text, group to
 * "day".
 */
package cynonix.com.smartconnect.net.bean

import cynonix.com.smartconnect.util.TimeUtils

data class HistoryDataBody(
    val timestamp: String = TimeUtils.getCurrentTimestamp().toString(),
    val params: Any? = null,
    val deviceId: String,
    val group : String = "day"
)
