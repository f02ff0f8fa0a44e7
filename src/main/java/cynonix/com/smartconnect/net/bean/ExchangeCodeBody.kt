/*
 * Wraps a single nullable code string.
 */
package cynonix.com.smartconnect.net.bean

data class ExchangeCodeBody(
    val code: String?
)
