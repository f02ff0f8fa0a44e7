/*
 * Wraps a login reply: numeric code, string error code, message and TokenData payload.
 */
package cynonix.com.smartconnect.net.bean

data class LoginResp(val code: Int, val errCode: String, val msg: String, val data: TokenData)
