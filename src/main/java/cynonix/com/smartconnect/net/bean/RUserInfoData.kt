/*
 * Holds a user-info response: status fields, group strings, permission strings defaulting to
 * empty, and user.
 */
package cynonix.com.smartconnect.net.bean

data class RUserInfoData(
    val code: Int,
    val errCode: String?,
    val msg: String,
    val postGroup: String,
    val roleGroup: String,
    val permissions: List<String> = emptyList(),
    val user: UserData
)
