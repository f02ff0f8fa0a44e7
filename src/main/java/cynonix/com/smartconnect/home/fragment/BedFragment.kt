/*
 * Bed screen fragment that reuses the smart home layout, supplying its binding and view setup
 * through BaseFragment's override hooks.
 */
package cynonix.com.smartconnect.home.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import cynonix.com.smartconnect.base.BaseFragment
import cynonix.com.smartconnect.databinding.FragmentSmartHomeBinding
import cynonix.com.smartconnect.home.adapter.HomeDeviceAdapter
import cynonix.com.smartconnect.home.viewmodel.BedViewModel

/**
 * <pre>
 * desc   : 智能家居Fragment
</pre> *
 */
class BedFragment : BaseFragment<FragmentSmartHomeBinding>() {

    private var mAdapter: HomeDeviceAdapter? = null
    /**
     * The viewModels() delegate scopes BedViewModel to this fragment, creating it lazily on first
     * access and keeping it across configuration changes.
     */
    private val viewModel: BedViewModel by viewModels()

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSmartHomeBinding {
        // Passing container lets the root view's layout params resolve, while false leaves
        // attaching the view to the fragment manager.
        return FragmentSmartHomeBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {

    }
}
