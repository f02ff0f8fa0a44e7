package cynonix.com.smartconnect.compose.activity

import cynonix.com.smartconnect.compose.base.BaseComposeActivity
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.compose.darkmode.AppTheme
import cynonix.com.smartconnect.compose.darkmode.LocalAppColors
import cynonix.com.smartconnect.compose.viewmodel.MyAccountViewModel
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.ExchangeCodeBody
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.ToastUtils

@AndroidEntryPoint(BaseComposeActivity::class)
class MyAccountActivity : Hilt_MyAccountActivity() {
    private val viewModel by viewModels<MyAccountViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            viewModel.deviceVoiceExchangeBoolean.collect { result ->
                val vmWeakRef = WeakReference(this@MyAccountActivity)

                vmWeakRef.get()?.let { activity ->
                    when (result) {
                        is ApiState.Success -> {
                            if (result.data?.data == true) {
                                ToastUtils.showSuccessiOSStyleToast(activity, getString(R.string.user_authentication_succeeded))
                                finish()
                            } else {
                                // 处理 false 的情况
                                ToastUtils.showErroriOSStyleToast(activity, getString(R.string.user_authentication_failed))
                            }
                        }

                        is ApiState.Error -> {
                            val errorMessage = result.message
                            ToastUtils.showErroriOSStyleToast(activity, getString(R.string.user_authentication_failed) + " : "  + errorMessage)
                        }

                        is ApiState.Loading -> {
                            // 处理加载状态
                            activity.showLoadingCancelView()
                        }

                        else -> {
                            ToastUtils.showErroriOSStyleToast(activity, "Unknown result state")
                            activity.dismissLoading()
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        NetworkManager.getInstance(this).refreshNetworkState()
        if (NetworkManager.getInstance(this).isNetworkConnected()) {
            viewModel.deviceVoiceGetAuthInfo()
            return
        }
        viewModel.deviceVoiceGetAuthInfo()
    }

    private fun handleLinkResult(data: Uri?) {
        data?.let {
            val code = it.getQueryParameter("code")
            val state = it.getQueryParameter("state")
            val error = it.getQueryParameter("error")
            val errorDesc = it.getQueryParameter("error_description")

            // The authorization code is a credential, so only its presence is logged
            val codeLog = if (code != null) "***" else null
            println("======================code:$codeLog,state:$state,error:$error,errorDesc:$errorDesc")
            if (code != null && state != null) {
                // 通过 ViewModel 进行账户授权交换
                viewModel.deviceVoiceExchange(ExchangeCodeBody(code))
            } else {
                error?.let { ToastUtils.showErroriOSStyleToast(this, "账户关联失败：$errorDesc") }
                    ?: ToastUtils.showErroriOSStyleToast(this, "授权回调缺少必要参数")
            }
        }
    }

    @Composable
    override fun ProvideComposeContent() {
        AppTheme() {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = LocalAppColors.current.mainSettingPageGray,
            ) {
                MyAccountActivityContent(this)
            }
        }
    }

}
