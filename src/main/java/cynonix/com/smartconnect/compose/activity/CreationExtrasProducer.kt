/*
 * Yields the given producer's CreationExtras, or the activity's default extras when no producer
 * was passed.
 */
package cynonix.com.smartconnect.compose.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // This is null only when extrasProducer itself is null, because the producer's return type
        // is non-null.
        val extras = extrasProducer?.invoke()
        return extras ?: activity.defaultViewModelCreationExtras
    }
}
