/*
 * Holds password, code and uuid; email and phone have default values, so a caller can leave either
 * one out when constructing it.
 */
package cynonix.com.smartconnect.net.bean

data class ForgetPasswordEmailCompleteBody(
    val email:String="",
    val password:String,
    val code:String,
    val uuid:String,
    val phone:String=""
)
