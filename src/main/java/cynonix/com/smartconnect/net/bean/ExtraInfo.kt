/*
 * Wraps a single nullable target string.
 */
package cynonix.com.smartconnect.net.bean

data class ExtraInfo(val target: String?)
