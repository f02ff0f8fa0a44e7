/*
 * Lets the user revoke the Google authorization after confirming it. The unauthorize button opens
 * a confirmation dialog, confirming calls deviceVoiceRevodeauthGoogle on the shared
 * AlexaSignViewModel, and observeData watches revodeauthBooleanGoogle. The page closes only when
 * that result is Success, so an error or a loading state leaves it open.
 */
package cynonix.com.smartconnect.compose.activity

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.compose.viewmodel.AlexaSignViewModel
import cynonix.com.smartconnect.databinding.ActivityGooglePermissBinding
import cynonix.com.smartconnect.home.dialog.IOSConfirmDialog
import cynonix.com.smartconnect.net.ApiState

/**
 * Google授权页面Activity
 */
class GoogleAuthActivity : BaseActivity<ActivityGooglePermissBinding, AlexaSignViewModel>() {

    override fun createViewBinding(): ActivityGooglePermissBinding {
        return ActivityGooglePermissBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<AlexaSignViewModel> {
        return AlexaSignViewModel::class.java
    }

    override fun setupViews() {
        setDecorFitsSystemWindows()

        // 返回按钮
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }

        // Unauthorize按钮 - 需要二次确认
        binding.btnAlexaUnauthorize.setOnClickListener {
            IOSConfirmDialog.Builder(this)
                .setMessage(getString(R.string.Me_want_googleAutologout))
                .setOnConfirmListener {
                    // The revoke request is sent only from the confirm listener, so closing the
                    // dialog any other way sends nothing.
                    viewModel.deviceVoiceRevodeauthGoogle()
                }
                .build()
                .show()
        }
    }

    override fun observeData() {
        super.observeData()

        // The observer is tied to this activity's lifecycle, so results that arrive after the page
        // is destroyed are not delivered here.
        viewModel.revodeauthBooleanGoogle.observe(this) { state ->
            when (state) {
                is ApiState.Success -> {
                    // 取消授权成功，关闭当前页面
                    finish()
                }
                is ApiState.Error -> {

                }
                else -> {
                    // Loading状态等
                }
            }
        }
    }
}
