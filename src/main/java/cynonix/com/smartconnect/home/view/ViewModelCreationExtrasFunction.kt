package cynonix.com.smartconnect.home.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Returns a [CreationExtras] created by the [extrasProducer] or a default one backed by the activity defaults
 */
class ViewModelCreationExtrasFunction(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : (() -> CreationExtras) {
    /**
     * A supplied producer always wins. The activity's default extras are used only when the
     * producer is null.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
