/*
 * Holds one nullable dehumidify_set_value integer as a ControlParams implementation, so null is
 * allowed.
 */
package cynonix.com.smartconnect.net.bean

data class VGDeHumidifySetValueControlParams(
    val dehumidify_set_value: Int?,
) : ControlParams
