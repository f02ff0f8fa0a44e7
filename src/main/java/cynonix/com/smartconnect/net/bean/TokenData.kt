/*
 * Holds an access token string paired with its integer expires_in value.
 */
package cynonix.com.smartconnect.net.bean

data class TokenData(val access_token: String, val expires_in: Int) {
}
