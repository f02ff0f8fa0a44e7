/*
 * Holds one nullable fan_speed_enum string as a ControlParams implementation, so null is allowed.
 */
package cynonix.com.smartconnect.net.bean

data class VG8SpeedControlParams(
    val fan_speed_enum: String?,
) : ControlParams
