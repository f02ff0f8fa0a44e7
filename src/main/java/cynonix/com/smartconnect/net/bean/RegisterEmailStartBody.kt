/*
 * Request body with password, uuid and code; email and phone have defaults.
 */
package cynonix.com.smartconnect.net.bean

data class RegisterEmailStartBody(
    val email: String = "",
    val password: String,
    val uuid: String,
    val code: String,
    val phone: String = ""
)
