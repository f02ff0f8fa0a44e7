/*
 * Reacts to ApiState results of type RBoolean: on Success it shows a "success" toast and then
 * calls viewModel.deviceVoiceGetAuthInfo on the activity, while Loading, Error and Initing do
 * nothing.
 */
package cynonix.com.smartconnect.compose.activity

import kotlinx.coroutines.flow.FlowCollector
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.RBoolean
import cynonix.com.smartconnect.util.ToastUtils

class MyAccountStateCollector(private val activity: MyAccountActivity) :
    FlowCollector<ApiState<RBoolean>> {
    override suspend fun emit(value: ApiState<RBoolean>) {
        when (value) {
            is ApiState.Loading -> Unit
            is ApiState.Success -> {
                ToastUtils.showiOSStyleToast(
                    activity,
                    "success"
                )
                // This runs after the toast call, so each Success emission both shows the toast
                // and triggers this follow-up call.
                activity.viewModel.deviceVoiceGetAuthInfo()
            }
            is ApiState.Error -> Unit
            ApiState.Initing -> Unit
        }
    }
}
