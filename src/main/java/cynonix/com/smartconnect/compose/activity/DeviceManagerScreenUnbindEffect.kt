package cynonix.com.smartconnect.compose.activity

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.State
import cynonix.com.smartconnect.compose.viewmodel.DeviceManagerViewModel
import cynonix.com.smartconnect.home.MainActivity
import cynonix.com.smartconnect.util.ToastUtils

/**
 * Reacts to the unbind result state. Error shows its message as an error toast and Loading does
 * nothing. A Success is further checked by its response code: only 200 shows the success text and
 * leaves for MainActivity, and any other code shows the response's msg as an error toast.
 */
internal class DeviceManagerScreenUnbindEffect(
    private val context: Context,
    private val unbindMessage: String,
    private val unbindDeviceState: State<DeviceManagerViewModel.DataState>,
    private val activity: DeviceManagerActivity
) {

    suspend operator fun invoke() {
        val type = unbindDeviceState.value
        when (type) {
            is DeviceManagerViewModel.DataState.Error -> {
                ToastUtils.showErroriOSStyleToast(context, (unbindDeviceState.value as DeviceManagerViewModel.DataState.Error).message)
            }
            is DeviceManagerViewModel.DataState.Loading -> { }
            is DeviceManagerViewModel.DataState.Success -> {
                // A Success state alone is not enough; a Success carrying code 401, for example,
                // takes the else branch and the screen stays open.
                if ((unbindDeviceState.value as DeviceManagerViewModel.DataState.Success).data.code == 200) {
                    ToastUtils.showiOSStyleToast(context, unbindMessage)
                    val intent = Intent(context, MainActivity::class.java)
                    activity.startActivity(intent)
                    // Finishing after starting MainActivity takes this screen off the back stack,
                    // so Back does not return to the unbound device.
                    activity.finish()
                } else {
                    ToastUtils.showErroriOSStyleToast(context, (unbindDeviceState.value as DeviceManagerViewModel.DataState.Success).data.msg)
                }
            }
        }
    }
}
