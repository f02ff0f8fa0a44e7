/*
 * Chooses the ViewModelProvider.Factory for view models kept in a lazily resolved owner,
 * preferring the owner's default factory over the fragment's.
 */
package cynonix.com.smartconnect.home.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class IHomeFragmentViewModelFactory(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val viewModelStoreOwnerProducer = ownerDelegate.value
        // A fragment or activity owner supplies its own factory here.
        return if (viewModelStoreOwnerProducer is HasDefaultViewModelProviderFactory) {
            viewModelStoreOwnerProducer.defaultViewModelProviderFactory
        } else {
            // Reached for an owner that only implements ViewModelStoreOwner and offers no default
            // factory.
            fragment.defaultViewModelProviderFactory
        }
    }
}
