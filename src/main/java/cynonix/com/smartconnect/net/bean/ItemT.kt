/*
 * Pairs an integer image resource ID with a name.
 */
package cynonix.com.smartconnect.net.bean

data class ItemT(
    val imageResId: Int,         // 图片资源ID
    val name: String             // 名称
)
