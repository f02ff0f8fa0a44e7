/*
 * Holds one nullable child_lock integer as a ControlParams implementation, so null is allowed.
 */
package cynonix.com.smartconnect.net.bean

data class VGChildLockControlParams(
    val child_lock: Int?,
) : ControlParams
