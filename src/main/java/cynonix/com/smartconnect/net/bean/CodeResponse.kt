/*
 * Holds a message, an image string, a numeric code, a uuid and a captchaEnabled flag read from the
 * JSON key of that same name.
 */
package cynonix.com.smartconnect.net.bean

import com.google.gson.annotations.SerializedName

data class CodeResponse(
    val msg: String,
    val img: String,
    val code: Int,
    @SerializedName("captchaEnabled")
    val captchaEnabled: Boolean,
    val uuid: String
)
