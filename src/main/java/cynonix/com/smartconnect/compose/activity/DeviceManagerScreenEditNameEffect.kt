/*
 * Turns the rename result state into a toast. Error shows its own message as an error toast,
 * Success shows the success text given at construction, and Loading shows nothing. The screen
 * reruns this each time the state value changes.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.Context
import androidx.compose.runtime.State
import cynonix.com.smartconnect.compose.viewmodel.DeviceManagerViewModel
import cynonix.com.smartconnect.util.ToastUtils

internal class DeviceManagerScreenEditNameEffect(
    private val context: Context,
    private val editNameMessage: String,
    private val editNameState: State<DeviceManagerViewModel.DataState>
) {
    suspend operator fun invoke() {
        val type = editNameState.value
        when (type) {
            is DeviceManagerViewModel.DataState.Error -> {
                ToastUtils.showErroriOSStyleToast(context, (editNameState.value as DeviceManagerViewModel.DataState.Error).message)
            }
            is DeviceManagerViewModel.DataState.Loading -> { }
            is DeviceManagerViewModel.DataState.Success -> {
                ToastUtils.showiOSStyleToast(context, editNameMessage)
            }
        }
    }
}
