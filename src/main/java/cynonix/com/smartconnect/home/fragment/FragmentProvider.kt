/*
 * Returns the same Fragment it was built with on every call, as a function value.
 */
package cynonix.com.smartconnect.home.fragment

import androidx.fragment.app.Fragment

class FragmentProvider(private val thisViewModels: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return thisViewModels
    }
}
