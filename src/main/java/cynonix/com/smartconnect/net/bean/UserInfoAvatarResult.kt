/*
 * Pairs a numeric code, error code string and message with non-null avatar data.
 */
package cynonix.com.smartconnect.net.bean

data class UserInfoAvatarResult(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: UserInfoAvatarData
)
