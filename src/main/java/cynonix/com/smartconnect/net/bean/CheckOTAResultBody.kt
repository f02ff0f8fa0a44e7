/*
 * Only deviceId must be given, since timestamp defaults to the current timestamp converted to a
 * string and params defaults to null.
 */
package cynonix.com.smartconnect.net.bean

import cynonix.com.smartconnect.util.TimeUtils

data class CheckOTAResultBody(
    val timestamp: String = TimeUtils.getCurrentTimestamp().toString(),
    val params: Any ?= null,
    val deviceId: String?
)
