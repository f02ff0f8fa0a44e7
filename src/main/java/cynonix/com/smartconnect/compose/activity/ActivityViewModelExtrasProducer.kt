/*
 * Supplies ViewModel creation extras as a function object: the caller's producer is used when
 * non-null, otherwise the activity's default extras are returned.
 */
package cynonix.com.smartconnect.compose.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProducer constructor(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
