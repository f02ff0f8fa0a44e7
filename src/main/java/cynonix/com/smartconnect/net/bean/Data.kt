/*
 * Holds nullable AlexaAuthInfo and GoogleAuthInfo, so either one may be absent.
 */
package cynonix.com.smartconnect.net.bean

data class Data(
    val alexaAuthInfo: AlexaAuthInfo?,
    val googleAuthInfo: GoogleAuthInfo?
)
