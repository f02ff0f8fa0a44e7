/*
 * Holds a string timestamp, an integer status and untyped params, which stay null unless given.
 */
package cynonix.com.smartconnect.net.bean

data class ActiveReportUpBody(
    val timestamp: String,
    val params: Any? = null,
    val status: Int
)
