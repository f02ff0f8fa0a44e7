/*
 * Wraps a single image URL, which may be null.
 */
package cynonix.com.smartconnect.net.bean

data class UserInfoAvatarData(
    val imgUrl:String?
)
