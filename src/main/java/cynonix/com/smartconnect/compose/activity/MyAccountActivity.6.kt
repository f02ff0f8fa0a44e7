/*
 * An account screen that starts voice-assistant account linking and holds small helpers for
 * Compose state. Each of openAlexaAuthPage and openGoogleAuthPage branches on isAuthed. When the
 * account is already linked, it opens an account activity with no extras. Otherwise it opens a
 * sign-in activity that carries two URLs and a package name as extras. The private helpers only
 * read a State's current value or write a MutableState's value, and they keep no state of their
 * own.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.tooling.preview.Preview
import dagger.hilt.android.AndroidEntryPoint
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.AlexaAuthInfo
import cynonix.com.smartconnect.net.bean.GoogleAuthInfo
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.net.bean.RUserInfoData
import cynonix.com.smartconnect.net.bean.RVoiceAuthInfoResp
import cynonix.com.smartconnect.net.bean.UserInfoAvatarResult

/**
 * Hilt can inject dependencies into this activity only because of this annotation.
 */
@AndroidEntryPoint 
class MyAccountActivity : BaseActivity() {

    private var fallbackUrl: String? = null

    private var alexaAppUrl: String? = null

    /**
     * Sent as the packageName extra on the unlinked Alexa path, so the Alexa sign-in screen
     * receives this package id.
     */
    val appName = "com.amazon.dee.app"

    var googleAlexaAppUrlA: String? = null
    var googleFallbackUrlA: String? = null

    /**
     * Opens the Alexa account page when already linked, otherwise the Alexa sign-in flow.
     */
    fun openAlexaAuthPage(alexaAppUrl: String, fallbackUrl: String, isAuthed: Boolean) {

        // Only the sign-in branch passes extras, so the URL arguments are ignored when isAuthed is
        // true.
        if (isAuthed) {
            startActivity(
                Intent(this, AlexaAuthActivity::class.java)
            )
        } else {
            val intent = Intent(this, AlexaSigninActivity::class.java)
            // Anything reading these extras must look them up with exactly these key strings.
            intent.putExtra("alexaAppUrl", alexaAppUrl)
            intent.putExtra("fallbackUrl", fallbackUrl)
            intent.putExtra("packageName", appName)
            startActivity(intent)
        }

    }

    /**
     * Opens the Google account page when already linked, otherwise the Google sign-in flow.
     */
    fun openGoogleAuthPage(alexaAppUrl: String, fallbackUrl: String, isAuthed: Boolean) {

        if (isAuthed) {
            startActivity(
                Intent(this, GoogleAuthActivity::class.java)
            )
        } else {
            val intent = Intent(this, GoogleSigninActivity::class.java)
            println("===============google signin:" + alexaAppUrl)
            // The Google path stores its URL under the same key as the Alexa path.
            intent.putExtra("alexaAppUrl", alexaAppUrl)
            intent.putExtra("fallbackUrl", fallbackUrl)
            // Unlike the Alexa path, this packageName is a fixed literal rather than appName.
            intent.putExtra("packageName", "xx.com")
            startActivity(intent)
        }

    }

    /**
     * Preview of the screen content inside the app theme.
     */
    @Preview(showBackground = true)
    @Composable
    fun GreetingPreview() {
        // The theme wraps the content so the preview renders with the app's colors and typography.
        AppTheme {
            ProvideComposeContent()
        }

    }

    /**
     * Assigning value makes any composable that read this state recompose with the new string.
     */
    private fun setAvatarString(target: MutableState<String>, value: String) {
        target.value = value
    }

    /**
     * Reading value inside a composable subscribes that composable to later changes of the state.
     */
    private fun avatarResultOf(state: State<ApiState<UserInfoAvatarResult>>): ApiState<UserInfoAvatarResult> {
        return state.value
    }

    private fun getUserInfoState(state: State<ApiState<RUserInfoData>>): ApiState<RUserInfoData> {
        return state.value
    }

    private fun getUserInfoStateAlt(state: State<ApiState<RUserInfoData>>): ApiState<RUserInfoData> {
        return state.value
    }

    private fun boolApiState(state: State<ApiState<RBoolean>>): ApiState<RBoolean> {
        return state.value
    }

    fun boolApiStateA(state: State<ApiState<RBoolean>>): ApiState<RBoolean> {
        return state.value
    }

    fun boolApiStateB(state: State<ApiState<RBoolean>>): ApiState<RBoolean> {
        return state.value
    }

    /**
     * Returns the current snapshot only, so a caller outside composition sees no later updates.
     */
    private fun readBooleanState(state: State<Boolean>): Boolean {
        return state.value
    }

    private fun setUriState(target: MutableState<android.net.Uri>, value: android.net.Uri) {
        target.value = value
    }

    private fun setAlexaInfoState(target: MutableState<AlexaAuthInfo>, value: AlexaAuthInfo) {
        target.value = value
    }

    private fun setGoogleInfoState(target: MutableState<GoogleAuthInfo>, value: GoogleAuthInfo) {
        target.value = value
    }

    private fun voiceRespState(state: State<ApiState<RVoiceAuthInfoResp>>): ApiState<RVoiceAuthInfoResp> {
        return state.value
    }

    /**
     * Behaves the same as setAlexaInfoState: a plain assignment that triggers recomposition of
     * readers.
     */
    private fun setAlexaInfoStateB(target: MutableState<AlexaAuthInfo>, value: AlexaAuthInfo) {
        target.value = value
    }

    private fun setGoogleInfoStateB(target: MutableState<GoogleAuthInfo>, value: GoogleAuthInfo) {
        target.value = value
    }

    /**
     * Returns the same value as voiceRespState for the same state object.
     */
    private fun voiceRespStateB(state: State<ApiState<RVoiceAuthInfoResp>>): ApiState<RVoiceAuthInfoResp> {
        return state.value
    }

}
