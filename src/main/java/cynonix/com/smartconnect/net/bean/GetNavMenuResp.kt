/*
 * Describes one menu entry; isShow, hasToken and hasLanguage are Ints defaulting to 0.
 */
package cynonix.com.smartconnect.net.bean

data class GetNavMenuResp(
    val name: String,
    val menuKey: String,
    val url: String,
    val isShow: Int = 0,
    val hasToken: Int = 0,
    val hasLanguage: Int = 0
)
