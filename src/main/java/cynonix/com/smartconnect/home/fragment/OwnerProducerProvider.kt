/*
 * Adapts a producer of Any? into a ViewModelStoreOwner producer by casting its result on each
 * call.
 */
package cynonix.com.smartconnect.home.fragment

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducerProvider (private val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // A null or non-owner result makes this cast throw.
        return ownerProducer() as ViewModelStoreOwner
    }
}
