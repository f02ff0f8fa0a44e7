/*
 * Mutable mode record; gear defaults to "g0" when not given.
 */
package cynonix.com.smartconnect.home.view

data class ModeData(var name: String, var status: Boolean, var standby: String?,var isWifiStatus: Boolean?,var gear:String = "g0")
