/*
 * Enum whose four constants each carry an hour string, such as "2H" or "8H", in the value
 * property.
 */
package cynonix.com.smartconnect.net.bean

enum class CLOSE(val value: String) {
    ONEH("0H"),
    TWOH("2H"),
    FOURH("4H"),
    EIGHTH("8H")
}
