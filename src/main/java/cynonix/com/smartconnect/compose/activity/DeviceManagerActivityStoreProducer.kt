package cynonix.com.smartconnect.compose.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Returns the activity's own ViewModelStore, so view models obtained through it share the
 * activity's lifetime.
 */
internal class DeviceManagerActivityStoreProducer(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
