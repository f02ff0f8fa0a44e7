/*
 * Same fields as LoadNetInfoBody: the caller supplies timestamp, nullable params and deviceId.
 */
package cynonix.com.smartconnect.net.bean

data class LoadOTADataBody(
    val timestamp: String,
    val params: Any?,
    val deviceId: String
)
