/*
 * Response envelope pairing a numeric code, an error code string and a message with an
 * AuthUserData payload.
 */
package cynonix.com.smartconnect.net.bean

data class AuthUserResp(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: AuthUserData
)
