/*
 * Holds one nullable mode string as a ControlParams implementation, so null is allowed.
 */
package cynonix.com.smartconnect.net.bean

data class VG8ModeControlParams(
    val mode: String?,
) : ControlParams
