/*
 * Runs the account-linking flow for a voice assistant: a button opens the companion app or store
 * link and remembers that URL's state value. The result comes back either as query parameters on
 * the launch intent or through onActivityResult. In every return path the code is exchanged
 * through the view model only when a non-null returned state equals the remembered one. onResume
 * refreshes the link URL from the server, and observeData shows a loading dialog during the
 * exchange and closes the screen on success.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.compose.viewmodel.AlexaSignViewModel
import cynonix.com.smartconnect.databinding.ActivityGoogleSigninBinding
import cynonix.com.smartconnect.home.dialog.IOSLoadingDialog
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.ExchangeCodeBody
import cynonix.com.smartconnect.util.NetworkUtils
import cynonix.com.smartconnect.util.ToastUtils

/**
 * Google音箱绑定页面Activity
 */
class GoogleSigninActivity : BaseActivity<ActivityGoogleSigninBinding, AlexaSignViewModel>() {

    // Loading Dialog
    private var loadingDialog: IOSLoadingDialog? = null
    /**
     * Filled by whichever result path ran last; only code goes to the exchange, and the other
     * three are just logged.
     */
    var code: String? = ""
    var state: String? = ""
    var error: String? = ""
    var errorDesc: String? = ""
    private  lateinit var googleAppUrl :String
    private  lateinit var fallbackUrl :String
    private  lateinit var packageName:String

    /**
     * Kept in the companion object because the activity finishes right after opening the link, so
     * the instance that later receives the result is a different one; the value is shared by all
     * instances but does not survive a process restart.
     */
    companion object {
        /** The state in the linking page last opened; a code comes back only with it. */
        private var sentState: String? = null
    }
    override fun createViewBinding(): ActivityGoogleSigninBinding {
        return ActivityGoogleSigninBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<AlexaSignViewModel> {
        return AlexaSignViewModel::class.java
    }



    override fun setupViews() {
        setDecorFitsSystemWindows()
        val uri: Uri? = intent?.data
        handleLinkResult(uri)
        binding.tvGoogleConnectYourDevice.text  = getString(R.string.GOOGLE_CONNECTYOUEDEVICE,getString(R.string.app_name))
        // Starts from the "alexaAppUrl" extra, or "" if it is absent; the auth-info response may
        // replace it later.
        googleAppUrl = getIntent().getStringExtra("alexaAppUrl")?:""
        fallbackUrl = getIntent().getStringExtra("fallbackUrl")?:""
        packageName = getIntent().getStringExtra("packageName")?:""

        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }

        /**
         * 1.Navigate users from your app to the desired playstore location or
         * to the companion app with the Alexa-provided companion app URL.
         */
        binding.btnAlexaSignIn.setOnClickListener {
            // 先检查网络连接
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastUtils.showErroriOSStyleToast(
                    this,
                    getString(R.string.DEVICEDETAILS_NetWoreError)
                )
                // Without a connection the link is not opened and sentState is left unchanged.
                return@setOnClickListener
            }
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(googleAppUrl))
            // The state is taken from the very URL being opened, so only a result echoing this
            // same value passes the checks in the result handlers.
            sentState = intent.data?.getQueryParameter("state")
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            println("======================alexaIntent:" + googleAppUrl)

            // A launch failure is only logged: the screen stays open, but sentState already holds
            // the new value.
            try {
                startActivity(intent)
                // Closing here means the link result arrives in a new instance, which reads it
                // from intent data in setupViews.
                finish()
            } catch (e: ActivityNotFoundException) {
                println("======================ActivityNotFoundException")
                e.printStackTrace()

            } catch (e: Exception) {
                println("======================ActivityException:" + e.message)
                e.printStackTrace()
            }
        }
        viewModel.rVoiceAuthInfoResp.observe(this) { rVoiceAuthInfoResp ->
            when (rVoiceAuthInfoResp) {
                is ApiState.Success -> {
                    // Replaced only when the response carries a non-null URL; otherwise the
                    // extra's value stays.
                    rVoiceAuthInfoResp.data.data?.googleAuthInfo?.companionAppURL?.let { googleAppUrl = it }
                }
                is ApiState.Error -> {

                }

                is ApiState.Loading,
                ApiState.Initing -> {

                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen fetches the URL again before the button
        // is pressed.
        viewModel.deviceVoiceGetAuthInfo()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Two routes reach the same handling: request code 1000 with RESULT_OK, or any other
            // request code whose result code is 1001.
            1000 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        code = data?.getStringExtra("code")
                        state = data?.getStringExtra("state")
                        error = data?.getStringExtra("error")
                        errorDesc = data?.getStringExtra("error_description")
                        // The code itself is never printed: the let yields "***" when a code
                        // exists, and concatenation prints "null" otherwise.
                        println("======================code(onActgivityresult):" + code?.let { "***" } + ",state:" + state + ",error:" + error + ",errorDesc:" + errorDesc)
                        // Example: if sentState is null because no link was opened in this
                        // process, a returned state "abc" fails the match and nothing is
                        // exchanged.
                        if (code != null && state != null && state == sentState) {
                            viewModel.deviceVoiceExchange(ExchangeCodeBody(code!!))
                        }
                    }
                }
            }
            else -> if (resultCode == 1001) {
                    code = data?.getStringExtra("code")
                    state = data?.getStringExtra("state")
                    error = data?.getStringExtra("error")
                    errorDesc = data?.getStringExtra("error_description")
                    println("======================code(onActgivityresult111):" + code?.let { "***" } + ",state:" + state + ",error:" + error + ",errorDesc:" + errorDesc)
                    if (code != null && state != null && state == sentState) {
                        viewModel.deviceVoiceExchange(ExchangeCodeBody(code!!))
                    }
            }
        }
    }

    override fun observeData() {
        super.observeData()

        // 观察绑定结果
        viewModel.deviceVoiceExchangeBoolean.observe(this) { state ->
            when (state) {
                is ApiState.Success -> {
                    loadingDialog?.dismiss()
                    // Success closes the screen; Error only hides the dialog, so the user can
                    // press the button again.
                    finish()
                }

                is ApiState.Error -> {
                    loadingDialog?.dismiss()
                }

                is ApiState.Loading -> {
                    // Each Loading state creates a fresh dialog and keeps only the newest
                    // reference for later dismissal.
                    loadingDialog = IOSLoadingDialog(this).apply {
                        show()
                    }
                }

                else -> {
                    loadingDialog?.dismiss()
                }
            }
        }
    }

    private fun handleLinkResult(uri: Uri?) {
        // With no link data, as on a normal launch, nothing is parsed and the fields keep their
        // empty-string defaults.
        if (uri == null) return
         code = uri.getQueryParameter("code")
         state = uri.getQueryParameter("state")
         error = uri.getQueryParameter("error")
         errorDesc = uri.getQueryParameter("error_description")
        println("======================code:" + code?.let { "***" } + ",state:" + state + ",error:" + error + ",errorDesc:" +errorDesc)
        if (
            code != null
            && state != null
            && state == sentState
        ) {
            // Same exchange as in onActivityResult; its progress and result arrive through
            // deviceVoiceExchangeBoolean in observeData.
            viewModel.deviceVoiceExchange(ExchangeCodeBody(code!!))
        }
    }
}
