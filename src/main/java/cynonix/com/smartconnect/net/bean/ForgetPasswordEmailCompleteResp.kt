/*
 * Response envelope whose Boolean result Gson reads from the JSON key data.
 */
package cynonix.com.smartconnect.net.bean

import com.google.gson.annotations.SerializedName

data class ForgetPasswordEmailCompleteResp(
    val code: Int,
    val errCode: String,
    val msg: String,
    @SerializedName("data")
    val data: Boolean
)
