/*
 * Supplies the CreationExtras used when creating view models, as a function object that tries a
 * caller-given producer first and falls back to the lazily resolved owner's defaults.
 */
package cynonix.com.smartconnect.home.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class IHomeFragmentExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * Since extrasProducer returns non-null extras, the owner is read, and its Lazy forced, only
     * when no producer was given.
     */
    override fun invoke(): CreationExtras {
        // Explicit extras first, then the owner's defaults, then empty extras
        return extrasProducer?.invoke()
            ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)
                ?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
