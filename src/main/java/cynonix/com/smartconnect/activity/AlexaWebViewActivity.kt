/*
 * Shows a web page in a custom WebView and watches its navigations for a URL starting with a fixed
 * auth-redirect prefix. setupViews reads both URLs from the intent, then wires the back button,
 * the retry button and a WebViewClient before openUrl loads fallbackUrl. When the redirect
 * appears, its code, state, error and error_description query parameters and both original URLs go
 * into a result intent for AlexaSigninActivity, and the activity finishes with RESULT_OK. A style
 * script for the current theme is injected after each page finishes.
 */
package cynonix.com.smartconnect.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.compose.activity.AlexaSigninActivity
import cynonix.com.smartconnect.databinding.ActivityAlexaBinding
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.ThemeManager

class AlexaWebViewActivity : BaseActivity<ActivityAlexaBinding, LegalUserViewModel>() {
    /**
     * Filled from the intent in setupViews, where a missing extra becomes an empty string; here it
     * is only returned in the result intent and never loaded.
     */
    private lateinit var alexaAppUrl: String  // ✅ 用来接收主页面传递的授权 URL
    /**
     * The only URL openUrl loads; it is also returned in the result, so the caller gets both URLs
     * back.
     */
    private lateinit var fallbackUrl: String  // ✅ 用来接收 fallbackUrl

    override fun createViewBinding(): ActivityAlexaBinding {
        return ActivityAlexaBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<LegalUserViewModel> {
        return LegalUserViewModel::class.java
    }

    override fun setupViews() {
        setDecorFitsSystemWindows()

        intent?.let {
            alexaAppUrl = it.getStringExtra("alexaAppUrl") ?: ""   // ✅ 获取传递的授权 URL
            fallbackUrl = it.getStringExtra("fallbackUrl") ?: ""   // ✅ 获取 fallbackUrl
        }

        binding.titleBar.setOnBackButtonClickListener { finish() }
    // 🔥 连接失败时刷新按钮逻辑
        binding.tvNoNetRefresh.setOnClickListener {
            binding.customWebView.visibility = View.VISIBLE
            binding.llNoNetView.visibility = View.GONE
            openUrl()
        }
        binding.customWebView.evaluateJavascript(
            ScreenUtils.getCssString(this, ThemeManager.isSystemDarkMode()), null
        )
        binding.customWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            // The CSS is re-injected after every page load so each page matches dark or light
            // mode; a failure is only printed, so navigation carries on.
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                try {
                    // 注入与当前主题匹配的样式
                    binding.customWebView.evaluateJavascript(
                        ScreenUtils.getCssString(this@AlexaWebViewActivity, ThemeManager.isSystemDarkMode()),
                        null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Returning true keeps the WebView from loading the redirect and ends the activity
            // with a result; every other URL returns false and loads normally. For example, a
            // redirect carrying code=abc&state=xyz gives code "abc", state "xyz", and null error
            // and error_description.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                if (url != null) {
                    if (url.startsWith("https://us.auth-redirect.example")) {
                        val uri = Uri.parse(url)
                        // 提取想要的参数
                        val code = uri.getQueryParameter("code")
                        val state = uri.getQueryParameter("state")
                        val error = uri.getQueryParameter("error")
                        val errorDescription = uri.getQueryParameter("error_description")

                        println("=======================error:$error,${errorDescription}:$errorDescription")

                        val intent = Intent(
                            this@AlexaWebViewActivity, AlexaSigninActivity::class.java
                        )
                        intent.putExtra("code", code)  // ✅ 将 code 传回给主页面
                        intent.putExtra("state", state)  // ✅ 将 state 传回给主页面
                        intent.putExtra("error", error)
                        intent.putExtra("error_description", errorDescription)
                        intent.putExtra("alexaAppUrl", alexaAppUrl)
                        intent.putExtra("fallbackUrl", fallbackUrl)
                        // setResult comes before finish so the caller receives these extras.
                        setResult(RESULT_OK, intent)
                        finish()
                        return true
                    }
                }

                return false
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
            }
        }
        openUrl()
        binding.customWebView.setProgressBar(binding.progressBar)
    }

    private fun openUrl() {
        binding.customWebView.setBackgroundColor(Color.TRANSPARENT)
        binding.customWebView.loadUrlContent(fallbackUrl)
    }


    /**
     * WebView history is used first; the activity closes only when handleBackPress reports that it
     * handled nothing.
     */
    override fun onBackPressed() {
        // 先让WebView处理回退逻辑
        if (!binding.customWebView.handleBackPress()) {
            super.onBackPressed()
        }
    }
}
