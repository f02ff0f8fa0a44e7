/*
 * Screen fragment built on BaseFragment that inflates FragmentSmartHomeBinding and declares a
 * fragment-scoped LivingViewModel.
 */
package cynonix.com.smartconnect.home.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import cynonix.com.smartconnect.base.BaseFragment
import cynonix.com.smartconnect.databinding.FragmentSmartHomeBinding
import cynonix.com.smartconnect.home.adapter.HomeDeviceAdapter
import cynonix.com.smartconnect.home.viewmodel.LivingViewModel

class LivingFragment : BaseFragment<FragmentSmartHomeBinding>() {
    private var mAdapter: HomeDeviceAdapter? = null
    /**
     * Delegation creates the view model lazily on first access and keeps it across configuration
     * changes while this fragment lives.
     */
    private val livingViewModel: LivingViewModel by viewModels()
    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSmartHomeBinding {
        // Passing false leaves attaching the returned root to the container to the fragment
        // manager.
        return FragmentSmartHomeBinding.inflate(inflater, container, false)
    }

    override fun setupViews() {

    }

}
