/*
 * Request body needing uuid and code; email and phone default empty.
 */
package cynonix.com.smartconnect.net.bean

data class ForgetPasswordEmailStartBody(
    val email: String = "",
    val uuid: String,
    val code: String,
    val phone: String = ""
)
