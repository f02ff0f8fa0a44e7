/*
 * Adapts an owner-producing lambda to a function object; each call runs the producer again, so
 * nothing is cached here.
 */
package cynonix.com.smartconnect.home.fragment

import androidx.lifecycle.ViewModelStoreOwner

class IHomeFragmentOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
