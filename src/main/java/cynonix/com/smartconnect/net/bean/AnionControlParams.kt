/*
 * Wraps one nullable Int anion value so that it can be passed wherever a ControlParams is
 * expected.
 */
package cynonix.com.smartconnect.net.bean

data class AnionControlParams(val anion:Int?): ControlParams
