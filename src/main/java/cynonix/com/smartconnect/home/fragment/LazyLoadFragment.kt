/*
 * Base fragment that inflates a binding supplied by the subclass, gets a fragment-scoped view
 * model of a class the subclass names, and runs one-time loading on first resume. Order matters:
 * onCreateView sets the binding, onViewCreated then fetches the view model and calls setupViews
 * before observeData, and onResume calls onLazyLoad once.
 */
package cynonix.com.smartconnect.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

abstract class LazyLoadFragment<VB : ViewBinding, VM : ViewModel> : Fragment() {

    private var _binding: VB? = null
    private var _viewModel: VM? = null

    /**
     * Both getters throw NullPointerException if read before onCreateView or onViewCreated sets
     * the backing field.
     */
    protected val binding get() = _binding!!
    protected val viewModel get() = _viewModel!!

    /**
     * Never reset, so a recreated view on the same instance does not trigger another load.
     */
    private var isLoaded = false

    protected abstract fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VB

    protected abstract fun getViewModelClass(): Class<VM>

    protected abstract fun setupViews()

    protected open fun observeData() {}

    protected abstract fun onLazyLoad()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = createViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        _viewModel = ViewModelProvider(this)[getViewModelClass()]

        setupViews()
        observeData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            onLazyLoad()
            isLoaded = true
        }
    }
}
