package cynonix.com.smartconnect.room

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import cynonix.com.smartconnect.util.ToastUtils

/**
 * Shows an error toast for each emitted message that is not blank.
 */
internal class MessageToastCollector(private val context: Context) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Empty or whitespace-only messages are dropped, so clearing the message never shows a
        // blank toast.
        if (value.isNotBlank()) {
            ToastUtils.showErroriOSStyleToast(context = context, value)
        }
    }
}
