/*
 * Holds a voice-auth response with status fields and a nullable data payload.
 */
package cynonix.com.smartconnect.net.bean

data class RVoiceAuthInfoResp(
    val code: Int,
    val errCode: String,
    val msg: String,
    val data: Data?
)
