/*
 * Groups username, password, code and uuid into one login request body.
 */
package cynonix.com.smartconnect.net.bean

data class LoginBody(
    val username: String,
    val password: String,
    val code: String,
    val uuid: String,
)
