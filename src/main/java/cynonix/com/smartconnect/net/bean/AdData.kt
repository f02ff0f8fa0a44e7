/*
 * Wraps a list of AdItem entries and holds nothing besides that list.
 */
package cynonix.com.smartconnect.net.bean

data class AdData(
    val adList: List<AdItem>
)
