/*
 * Pairs an integer code, a string error code and a message with a non-null AdData payload.
 */
package cynonix.com.smartconnect.net.bean

data class AdResponse(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: AdData
)
