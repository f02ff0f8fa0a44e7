/*
 * Holds timestamp, nullable params and deviceId, none with defaults, so every caller must supply
 * the timestamp.
 */
package cynonix.com.smartconnect.net.bean

data class LoadNetInfoBody(
    val timestamp: String,
    val params: Any?,
    val deviceId: String
)
