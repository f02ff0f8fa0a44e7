/*
 * Base for view-binding fragments: subclasses supply createViewBinding and setupViews, may
 * override observeData and onLazyLoad, and the lifecycle overrides here call them in a fixed order
 * while holding the binding in one nullable field.
 */
package cynonix.com.smartconnect.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Inflates the binding in onCreateView, then calls setupViews and observeData in onViewCreated.
 * onLazyLoad runs once, on the first onResume of this instance.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    private var _binding: VB? = null

    /**
     * Set from onCreateView; reading it before then throws NullPointerException. It is kept until
     * onDestroy, because some observers are tied to the fragment's lifecycle rather than the
     * view's.
     */
    val binding: VB
        get() = _binding!!

    /**
     * Per instance and not saved in the Bundle, so a newly created fragment instance runs
     * onLazyLoad again, while a view recreated on the same instance does not.
     */
    private var isLoaded = false

    protected abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    protected abstract fun setupViews()

    protected open fun observeData() {}

    protected open fun onLazyLoad() {}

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
        // Views are set up before observers register, so an observer that gets a value right away
        // finds its views ready.
        setupViews()
        observeData()
    }

    override fun onResume() {
        super.onResume()
        if (!isLoaded) {
            isLoaded = true
            onLazyLoad()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared after super.onDestroy; reading binding throws from here on.
        _binding = null
    }
}
