/*
 * Handles one snapshot of the user-info update state. Success calls getLatestUserInfo on the view
 * model, Error shows a network-error toast, and Initing and Loading do nothing.
 */
package cynonix.com.smartconnect.compose.activity

import android.app.Activity
import androidx.compose.runtime.State
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.viewmodel.MyAccountViewModel
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.util.ToastUtils

suspend fun observeUserInfoBoolean(
    viewModel: MyAccountViewModel,
    activity: Activity,
    rUpdateUserInfoBoolean: State<ApiState<RBoolean>>
) {
    // The state is read once per call, so the caller must invoke this again to react to later
    // states.
    val state = rUpdateUserInfoBoolean.value
    when (state) {
        is ApiState.Initing, is ApiState.Loading -> Unit
        is ApiState.Success -> {
            viewModel.getLatestUserInfo()
        }
        is ApiState.Error -> {
            ToastUtils.showErroriOSStyleToast(activity, R.string.DEVICEDETAILS_NetWoreError)
        }
    }
}
