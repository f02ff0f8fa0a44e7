/*
 * ON maps to true and OFF to false, read through value.
 */
package cynonix.com.smartconnect.net.bean

enum class LIGHT_RGB(val value: Boolean) {
    ON(true),
    OFF(false)
}
