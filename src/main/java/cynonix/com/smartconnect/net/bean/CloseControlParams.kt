/*
 * Implements ControlParams with a single nullable close string that defaults to empty when
 * omitted.
 */
package cynonix.com.smartconnect.net.bean

data class CloseControlParams(
    val close: String ?= ""
): ControlParams
