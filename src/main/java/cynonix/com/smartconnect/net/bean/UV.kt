/*
 * Pairs each UV state with a Boolean: ON holds true, OFF holds false.
 */
package cynonix.com.smartconnect.net.bean


enum class UV(public val value : Boolean) {
    ON(true),OFF(false)
}
