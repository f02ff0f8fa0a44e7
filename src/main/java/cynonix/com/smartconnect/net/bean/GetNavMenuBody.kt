/*
 * Request body with a required timestamp string and optional params, default null.
 */
package cynonix.com.smartconnect.net.bean

data class GetNavMenuBody(
    val timestamp: String,
    val params: Any? = null
)
