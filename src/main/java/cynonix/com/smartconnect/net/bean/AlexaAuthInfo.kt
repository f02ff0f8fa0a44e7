/*
 * Immutable holder of four required non-null values: an Int status, a Long authorizedTs and two
 * URL strings.
 */
package cynonix.com.smartconnect.net.bean

data class AlexaAuthInfo(
    val status: Int,
    val companionAppURL: String,
    val authorizedTs: Long,
    val lwafallBackURL: String
)
