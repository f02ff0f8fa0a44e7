package cynonix.com.smartconnect.compose.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Hands out the activity's default view-model factory, so view models are built the way the
 * activity itself would build them.
 */
internal class DeviceManagerActivityFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
