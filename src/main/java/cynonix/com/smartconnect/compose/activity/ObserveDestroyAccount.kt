/*
 * Handles one snapshot of the destroy-account state. Success shows the given text, signals token
 * expiry through EventBusEx and clears stored login info. Error shows a network-error toast, and
 * Initing and Loading do nothing.
 */
package cynonix.com.smartconnect.compose.activity

import android.app.Activity
import androidx.compose.runtime.State
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.login.EventBusEx
import cynonix.com.smartconnect.login.LoginManager
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.util.ToastUtils

suspend fun observeDestroyAccount(
    activity: Activity,
    destoryAccont: String,
    rDestoryBoolean: State<ApiState<RBoolean>>
) {
    // Only the current value is read, so a later state change is handled only if the function is
    // called again.
    val state = rDestoryBoolean.value
    when (state) {
        is ApiState.Initing, is ApiState.Loading -> Unit
        is ApiState.Success -> {
            ToastUtils.showiOSStyleToast(activity, destoryAccont)
            EventBusEx.notifyTokenExpired(true)
            LoginManager.destoryUserLoginInfo(SmartConnectApplication.instance)
        }
        is ApiState.Error -> {
            ToastUtils.showErroriOSStyleToast(activity, R.string.DEVICEDETAILS_NetWoreError)
        }
    }
}
