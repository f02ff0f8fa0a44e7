package cynonix.com.smartconnect.room

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import cynonix.com.smartconnect.util.ToastUtils

/**
 * Shows an error toast for each emitted string resource id; -1 means no error.
 */
internal class ErrorToastCollector(private val context: Context) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // -1 is the no-error sentinel and never shows a toast; any other value is treated as a
        // resource id.
        if (value != -1) {
            ToastUtils.showErroriOSStyleToast(context = context, value)
        }
    }
}
