package cynonix.com.smartconnect.compose.activity

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import cynonix.com.smartconnect.util.ToastUtils

/**
 * Collects integer string resource ids and shows each one as an error toast, except the value -1,
 * which is skipped.
 */
internal class DeviceManagerScreenErrorToastCollector(
    private val context: Context
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        if (value != -1) {
            ToastUtils.showErroriOSStyleToast(context, value)
        }
    }
}
