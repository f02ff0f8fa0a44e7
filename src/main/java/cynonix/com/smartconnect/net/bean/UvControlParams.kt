/*
 * Holds one nullable uv integer as a ControlParams implementation, so null is allowed.
 */
package cynonix.com.smartconnect.net.bean

data class UvControlParams(
    val uv: Int?,
) : ControlParams
