/*
 * Supplies the activity's default ViewModel factory, read from the activity each time the function
 * is invoked.
 */
package cynonix.com.smartconnect.home.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the default [ViewModelProvider.Factory] of the activity
 */
class DefaultViewModelFactoryFunction(
    private val activity: ComponentActivity)
    : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
