/*
 * Implements ControlParams with one nullable integer, light_rgb.
 */
package cynonix.com.smartconnect.net.bean

data class LightRgbControlParams(
    val light_rgb: Int?
) : ControlParams
