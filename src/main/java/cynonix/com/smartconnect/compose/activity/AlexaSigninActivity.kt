/*
 * Runs an Alexa account-linking flow and exchanges the returned authorization code through the
 * view model. The sign-in button opens the Alexa app link when an activity in the given package
 * can handle it, and otherwise opens AlexaWebViewActivity with the fallback URL. The state
 * parameter of whichever URL is opened is saved in the companion's sentState. A code can arrive in
 * the launching intent's data or through onActivityResult for request 1000 or 1001, and it is
 * exchanged only when its state equals sentState. The exchange status drives a loading dialog, and
 * the activity finishes on success.
 */
package cynonix.com.smartconnect.compose.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.activity.AlexaWebViewActivity
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.compose.viewmodel.AlexaSignViewModel
import cynonix.com.smartconnect.databinding.ActivityAlexaSigninBinding
import cynonix.com.smartconnect.home.dialog.IOSLoadingDialog
import cynonix.com.smartconnect.net.ApiState
import cynonix.com.smartconnect.net.bean.ExchangeCodeBody
import cynonix.com.smartconnect.util.NetworkUtils
import cynonix.com.smartconnect.util.ToastUtils

class AlexaSigninActivity : BaseActivity<ActivityAlexaSigninBinding, AlexaSignViewModel>() {
    override fun createViewBinding(): ActivityAlexaSigninBinding =
        ActivityAlexaSigninBinding.inflate(layoutInflater)

    override fun getViewModelClass(): Class<AlexaSignViewModel> = AlexaSignViewModel::class.java
    private var loadingDialog: IOSLoadingDialog? = null
    var code: String? = ""
    var state: String? = ""
    var error: String? = ""
    var errorDesc: String? = ""

    private lateinit var alexaAppUrl: String
    private lateinit var fallbackUrl: String
    private lateinit var packageName: String

    companion object {
        /** The state in the linking page last opened; a code comes back only with it. */
        private var sentState: String? = null
    }

    override fun setupViews() {
        setDecorFitsSystemWindows()
        // This runs before the URL fields are set because it reads only the intent data and
        // sentState; sentState sits in the companion, so it outlives this instance for as long as
        // the process lives.
        handleLinkResult(intent?.data) // 初始intent回调
        // Missing extras become empty strings, so every lateinit field is set before the click
        // handler reads it.
        alexaAppUrl =
            intent.getStringExtra("alexaAppUrl") ?: ""
        fallbackUrl =
            intent.getStringExtra("fallbackUrl") ?: ""
        packageName =
            intent.getStringExtra("packageName") ?: ""
        binding.titleBar.setOnBackButtonClickListener { finish() }
        binding.btnAlexaSignIn.setOnClickListener {
            //ResolveInfo → AlexaWebViewActivity跳转联登   是否安装Alexa-->alexaAppUrL
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastUtils.showErroriOSStyleToast(
                    this,
                    getString(R.string.DEVICEDETAILS_NetWoreError)
                )
                return@setOnClickListener
            }
            val uri = Uri.parse(alexaAppUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addCategory(Intent.CATEGORY_BROWSABLE)
            intent.setPackage(packageName)
            // Because setPackage limits matching to that package, a null result means nothing
            // there handles the URL, and the web fallback is chosen instead.
            val resolveInfo = packageManager.resolveActivity(
                intent, PackageManager.MATCH_DEFAULT_ONLY
            )
            // The state is taken from the URL actually opened, such as fallbackUrl when
            // resolveInfo is null, and replaces any earlier value, so only the latest attempt's
            // code can pass the match.
            sentState = Uri.parse(if (resolveInfo != null) alexaAppUrl else fallbackUrl).getQueryParameter("state")

            try {
                if (resolveInfo != null) {//说明已经安装了alexa  alexaAppUrl
                    // The result comes back as request 1001, whose handling does not check
                    // resultCode.
                    startActivityForResult(intent, 1001)
                } else {
                    //说明没有安装   fallbackUrl
                    val intent = Intent(this, AlexaWebViewActivity::class.java)
                    intent.putExtra("alexaAppUrl", this.alexaAppUrl)
                    intent.putExtra("fallbackUrl", this.fallbackUrl)
                    // The result comes back as request 1000, which is handled only with RESULT_OK.
                    startActivityForResult(intent, 1000)
                    return@setOnClickListener
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // On success only the URLs present in the response replace the current ones; error and
        // loading states leave both fields as they were.
        viewModel.rVoiceAuthInfoResp.observe(this) { state ->
            when (state) {
                is ApiState.Success -> {
                    state.data.data?.alexaAuthInfo?.companionAppURL?.let { alexaAppUrl = it }
                    state.data.data?.alexaAuthInfo?.lwafallBackURL?.let { fallbackUrl = it }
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
        // Fetched on every resume, including the return from the linking page, so the URLs can
        // change between clicks.
        viewModel.deviceVoiceGetAuthInfo()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        println("======================")
        if (requestCode == 1000) {//浏览器跳回
            if (resultCode!= RESULT_OK)  return
            code = data?.getStringExtra("code")
            state = data?.getStringExtra("state")
            error = data?.getStringExtra("error")
            errorDesc = data?.getStringExtra("error_description")
            println("======================code(onActgivityresult):${code?.let { "***" }},state:$state,error:$error,errorDesc:$errorDesc")

            // Both values must be present and the state must match; if no click has set sentState,
            // no state can equal it and nothing is exchanged.
            if (code!=null && state!=null && state == sentState) {
                viewModel.deviceVoiceExchange(ExchangeCodeBody(code!!) )
            }
        }

        if (requestCode == 1001) {
            code = data?.getStringExtra("code")
            state = data?.getStringExtra("state")
            error = data?.getStringExtra("error")
            errorDesc = data?.getStringExtra("error_description")
            println("======================code(onActgivityresult111):${code?.let { "***" }},state:$state,error:$error,errorDesc:$errorDesc")
            // With null data every field is null here, so nothing is exchanged.
            if (code!=null && state!=null && state == sentState) {
              viewModel.deviceVoiceExchange(ExchangeCodeBody(code!!) )
            }
        }
    }

    override fun observeData() {
        super.observeData()
        // Success dismisses the dialog and closes the screen, while error and any other state only
        // dismiss it.
        viewModel.deviceVoiceExchangeBoolean.observe(this) { state ->
            when (state) {
                is ApiState.Success -> {
                    loadingDialog?.dismiss()
                    finish()
                }

                is ApiState.Error -> {
                    loadingDialog?.dismiss()
                }

                is ApiState.Loading -> {
                    // Each Loading state creates a new dialog and replaces the reference to the
                    // previous one.
                    loadingDialog = IOSLoadingDialog(this@AlexaSigninActivity)
                    loadingDialog?.show()
                }

                else -> {

                    loadingDialog?.dismiss()
                }
            }
        }

    }

    private fun handleLinkResult(data: Uri?) {
        // Null data means the activity was started without a redirect URI.
        if (data == null) return

        // The fields are overwritten even when the check below rejects the code.
        code = data?.getQueryParameter("code")
        state = data?.getQueryParameter("state")
        error = data?.getQueryParameter("error")
        errorDesc = data?.getQueryParameter("error_description")
        println("======================code:${code?.let { "***" }},state:$state,error:$error,errorDesc:$errorDesc")
        if (code!=null && state!=null && state == sentState) {
            viewModel.deviceVoiceExchange(ExchangeCodeBody(code!!) )
        }
    }
}
