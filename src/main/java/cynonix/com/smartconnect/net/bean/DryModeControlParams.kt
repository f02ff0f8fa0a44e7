/*
 * Wraps a nullable dry_mode integer as a ControlParams value that DeviceControlBody can carry.
 */
package cynonix.com.smartconnect.net.bean

data class DryModeControlParams(val dry_mode: Int?) : ControlParams {

}
