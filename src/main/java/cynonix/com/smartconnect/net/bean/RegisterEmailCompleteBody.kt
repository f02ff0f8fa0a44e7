/*
 * Request body pairing a code and uuid; email and phone have default values.
 */
package cynonix.com.smartconnect.net.bean

data class RegisterEmailCompleteBody(
    val code: String,
    val email: String = "",
    val uuid: String,
    val phone: String = ""
)
