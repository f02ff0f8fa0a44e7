/*
 * A ControlParams whose speed defaults to empty and whose mode defaults to MODE.MANUAL's value.
 */
package cynonix.com.smartconnect.net.bean

data class SpeedControlParams(val speed: String?="", val mode: String = MODE.MANUAL.value): ControlParams {

}
