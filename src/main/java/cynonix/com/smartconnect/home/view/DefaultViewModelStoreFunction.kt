/*
 * Returns the activity's ViewModelStore on each invocation, for code that expects a store
 * producer.
 */
package cynonix.com.smartconnect.home.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Returns the [ViewModelStore] of the activity
 */
class DefaultViewModelStoreFunction(
    private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
