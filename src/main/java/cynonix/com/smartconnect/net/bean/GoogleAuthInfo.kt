/*
 * Holds an Int status, a companion app URL string and a Long authorizedTs.
 */
package cynonix.com.smartconnect.net.bean

data class GoogleAuthInfo(
    val status: Int,
    val companionAppURL: String,
    val authorizedTs: Long
)
