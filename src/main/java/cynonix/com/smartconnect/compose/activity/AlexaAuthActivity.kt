/*
 * Shows the Alexa authorized screen and lets the user revoke the link. The unauthorize button
 * opens a confirm dialog, and confirming calls the shared AlexaSignViewModel's revoke request.
 * observeData closes the screen once that request reports success.
 */
package cynonix.com.smartconnect.compose.activity

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.compose.viewmodel.AlexaSignViewModel
import cynonix.com.smartconnect.databinding.ActivityAlexaPermissBinding
import cynonix.com.smartconnect.home.dialog.IOSConfirmDialog
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.util.TimeUtils
import java.util.Date

class AlexaAuthActivity : BaseActivity<ActivityAlexaPermissBinding, AlexaSignViewModel>() {
    override fun createViewBinding(): ActivityAlexaPermissBinding =
        ActivityAlexaPermissBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<AlexaSignViewModel> = AlexaSignViewModel::class.java

    override fun setupViews() {
        setDecorFitsSystemWindows()
        binding.titleBar.setOnBackButtonClickListener { finish() }
        binding.btnAlexaUnauthorize.setOnClickListener {
            IOSConfirmDialog.Builder(this)
                .setTitle(getString(R.string.Alexa_Unauthorize))
                .setMessage(getString(R.string.Alexa_Unauthorizeskillplatform))
                .setOnConfirmListener {
                    viewModel.deviceVoiceRevodeauth()
                }
                .build().show()
        }
        // The authorized-at label is stamped with the current date each time the views are set up,
        // not with a stored authorization time.
        binding.tvTime.text =
            getString(R.string.Alexa_AuthorizedAt, TimeUtils.formatDateNowDay2(Date()))
    }

    override fun observeData() {
        super.observeData()
        // Error and in-progress states are ignored, so the screen stays open with no feedback
        // unless the revoke succeeds.
        viewModel.revodeauthBoolean.observe(this) { state ->
            when (state) {
                is ApiState.Success -> {
                    finish()
                }
                is ApiState.Error -> {}
                is ApiState.Loading, is ApiState.Initing -> {}
            }
        }
    }
}
