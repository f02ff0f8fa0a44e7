/*
 * Suspends while collecting toastMessageResId, passing each value to MyAccountToastCollector,
 * which skips -1.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.Context
import cynonix.com.smartconnect.compose.viewmodel.MyAccountViewModel

suspend fun observeToastMessages(viewModel: MyAccountViewModel, context: Context) {
    viewModel.toastMessageResId.collect(MyAccountToastCollector(context))
}
