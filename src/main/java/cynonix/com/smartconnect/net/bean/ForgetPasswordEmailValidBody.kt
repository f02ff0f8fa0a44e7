/*
 * Like the start body, but code precedes uuid, so positional arguments differ.
 */
package cynonix.com.smartconnect.net.bean

data class ForgetPasswordEmailValidBody(
    val email: String = "",
    val code: String,
    val uuid: String,
    val phone: String = ""
)
