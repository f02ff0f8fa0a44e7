/*
 * Describes one ad entry with id, titles, image strings, link target, Long show and expiry times,
 * and an ordering number.
 */
package cynonix.com.smartconnect.net.bean

data class AdItem(
    val adId: Int,
    val title: String,
    val subTitle: String,
    val previewImg: String,
    val img: String,
    val expireTime: Long,
    val showTime: Long,
    val linkUrl: String,
    val linkParams: String,
    val orderNum: Int
)
