/*
 * Holds one nullable uv_light integer as a ControlParams implementation, so null is allowed.
 */
package cynonix.com.smartconnect.net.bean

data class UvLightControlParams(
    val uv_light: Int?,
) : ControlParams
