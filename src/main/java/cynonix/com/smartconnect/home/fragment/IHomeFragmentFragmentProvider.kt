/*
 * Wraps one fixed Fragment as a no-argument function that returns that same instance on every
 * call.
 */
package cynonix.com.smartconnect.home.fragment

import androidx.fragment.app.Fragment

class IHomeFragmentFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
