/*
 * Wraps an activity as a function object that returns its default ViewModel factory, read from the
 * activity on each invocation.
 */
package cynonix.com.smartconnect.compose.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer constructor(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
