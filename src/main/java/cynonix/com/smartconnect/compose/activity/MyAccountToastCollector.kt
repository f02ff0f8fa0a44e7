/*
 * Turns each emitted Int into an error toast, using the same ToastUtils call that
 * observeDestroyAccount gives a string resource id.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import cynonix.com.smartconnect.util.ToastUtils

class MyAccountToastCollector(private val context: Context) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // -1 means there is no message to show
        if (value != -1) {
            ToastUtils.showErroriOSStyleToast(context, value)
        }
    }
}
