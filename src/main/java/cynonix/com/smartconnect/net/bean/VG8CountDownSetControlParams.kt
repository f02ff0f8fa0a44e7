/*
 * Holds one nullable countdown_set string as a ControlParams implementation, so null is allowed.
 */
package cynonix.com.smartconnect.net.bean

data class VG8CountDownSetControlParams(
    val countdown_set: String?,
) : ControlParams
