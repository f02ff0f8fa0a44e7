/*
 * Control parameters whose nullable gear defaults empty and mode defaults to MODE.MANUAL's value.
 */
package cynonix.com.smartconnect.net.bean

data class GearControlParams(
    val gear: String? = "",
    val mode: String = MODE.MANUAL.value
) : ControlParams
