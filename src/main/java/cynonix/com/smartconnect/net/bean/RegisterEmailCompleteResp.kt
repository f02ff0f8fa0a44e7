/*
 * Response carrying an access token plus its integer expires_in value.
 */
package cynonix.com.smartconnect.net.bean

data class RegisterEmailCompleteResp(
    val access_token: String,
    val expires_in: Int
)
