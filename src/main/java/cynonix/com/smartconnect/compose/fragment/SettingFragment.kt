/*
 * Shows the settings screen inside a fragment by returning a ComposeView in place of an inflated
 * layout, with SettingFragmentScreen wrapped in AppTheme.
 */
package cynonix.com.smartconnect.compose.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import cynonix.com.smartconnect.compose.component.SettingFragmentScreen
import cynonix.com.smartconnect.compose.darkmode.AppTheme

@AndroidEntryPoint(Fragment::class)
class SettingFragment : Hilt_SettingFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requireContext throws when the fragment is detached, but onCreateView runs only while
        // attached, so a context is present here.
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    SettingFragmentScreen()
                }
            }
        }
    }
}
