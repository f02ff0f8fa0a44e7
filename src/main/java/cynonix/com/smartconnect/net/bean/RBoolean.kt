/*
 * Response envelope with code and message; Gson maps the Boolean payload from key data.
 */
package cynonix.com.smartconnect.net.bean

import com.google.gson.annotations.SerializedName

data class RBoolean(
    val code: Int,
    val errCode: String = "",
    val msg: String = "",
    @SerializedName("data") val data: Boolean,
)
