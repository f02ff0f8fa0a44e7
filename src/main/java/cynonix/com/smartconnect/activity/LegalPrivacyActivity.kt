/*
 * Shows the user agreement and privacy policy in a custom WebView and switches between the page, a
 * loading overlay and a no-network panel. setupViews styles the no-network tip, wires the retry
 * button and a WebViewClient, then calls openUrl. openUrl checks connectivity first and, when
 * online, picks the Chinese or English policy URL from the current language. The client shows the
 * loader when a page starts, hides it when the page finishes, and switches to the no-network panel
 * when the main frame fails with a load or HTTP error.
 */
package cynonix.com.smartconnect.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.ContextCompat
import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.base.BaseActivity
import cynonix.com.smartconnect.databinding.ActivityLegalPrivacyBinding
import cynonix.com.smartconnect.net.Constant
import cynonix.com.smartconnect.util.CountryUtils
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.ThemeManager
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils

class LegalPrivacyActivity : BaseActivity<ActivityLegalPrivacyBinding, LegalPrivacyViewModel>() {
    override fun createViewBinding(): ActivityLegalPrivacyBinding {
        return ActivityLegalPrivacyBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<LegalPrivacyViewModel> {
        return LegalPrivacyViewModel::class.java
    }

    override fun setupViews() {
        setDecorFitsSystemWindows()
        binding.titleBar.setOnBackButtonClickListener { finish() }
        initNetTextClick()
        // Retry checks connectivity itself, so a tap while offline shows a toast instead of just
        // showing the panel again. When online, it restores the WebView and loader before
        // reloading.
        binding.tvNoNetRefresh.setOnClickListener {
            if (!NetworkManager.getInstance(this).isNetworkConnected()) {
                ToastUtils.showErroriOSStyleToast(
                    this, getString(R.string.NET_CONNECT_ERROR1)
                )
            } else {
                binding.llNoNetView.visibility = View.GONE
                binding.customWebView.visibility = View.VISIBLE
                binding.loadView.root.visibility = View.VISIBLE
                openUrl()
            }
        }
        binding.customWebView.setBackgroundColor(Color.TRANSPARENT)
        binding.customWebView.setProgressBar(binding.progressBar)
        binding.customWebView.evaluateJavascript(
            ScreenUtils.getCssString(this, ThemeManager.isSystemDarkMode()),
            null
        )
        binding.customWebView.webViewClient = object : WebViewClient() {
            // Each navigation starts with the loader shown and the error panel hidden.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.loadView.root.visibility = View.VISIBLE
                binding.llNoNetView.visibility = View.GONE
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                try {
                    // 注入与当前主题匹配的样式
                    binding.customWebView.evaluateJavascript(
                        ScreenUtils.getCssString(
                            this@LegalPrivacyActivity,
                            ThemeManager.isSystemDarkMode()
                        ),
                        null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The loader is hidden after every finish, including after an error. The panel is
                // cleared only while the WebView is still visible, because after a main-frame
                // error the WebView is gone and the panel must stay.
                binding.loadView.root.visibility = View.GONE
                if (binding.customWebView.visibility == View.VISIBLE) {
                    binding.llNoNetView.visibility = View.GONE
                }
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only main-frame failures replace the page; failures of sub-resources such as
                // images or scripts leave it shown.
                if (request?.isForMainFrame == true) {
                    binding.llNoNetView.visibility = View.VISIBLE
                    binding.customWebView.visibility = View.GONE
                    binding.loadView.root.visibility = View.GONE
                }
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                if (request?.isForMainFrame == true) {
                    binding.llNoNetView.visibility = View.VISIBLE
                    binding.customWebView.visibility = View.GONE
                    binding.loadView.root.visibility = View.GONE
                }
                // Logged for every HTTP error, main frame or not; both values are null when
                // errorResponse is null.
                val statusCode = errorResponse?.statusCode
                val reasonPhrase = errorResponse?.reasonPhrase
                Log.e("TAG", "onReceivedHttpError:${statusCode},${reasonPhrase}")
            }
        }
        openUrl()
    }

    /**
     * Colors the part of NET_CONNECT_ERROR1 that equals NET_CONNECT_ERROR2 and makes it clickable.
     * If the second string is not inside the first, indexOf returns -1 and the tip text is not set
     * here. For example, a 6-character second string found at index 14 gets spans covering 14 to
     * 20.
     */
    private fun initNetTextClick() {
        val content1 = getString(R.string.NET_CONNECT_ERROR1)
        val content2 = getString(R.string.NET_CONNECT_ERROR2)
        val spanString = SpannableString(content1)
        val content2Index = content1.indexOf(content2)
        if (content2Index != -1) {
            val content2SpanEnd = content2Index + content2.length
            spanString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        SmartConnectApplication.getInstance().applicationContext,
                        R.color.link_text_color
                    )
                ), content2Index, content2SpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Tapping the span opens system settings, and the underline is removed so the link
            // shows only by its color.
            spanString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(Settings.ACTION_SETTINGS)
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, content2Index, content2SpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding.tvNoNetTip.text = spanString
            // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent
            // highlight hides the press background.
            binding.tvNoNetTip.movementMethod = LinkMovementMethod.getInstance()
            binding.tvNoNetTip.highlightColor = Color.TRANSPARENT
        }
    }

    //加载用户协议隐私政策
    private fun openUrl() {
        // When offline, no load is attempted and the no-network panel is shown at once.
        if (!NetworkManager.getInstance(this).isNetworkConnected()) {
            binding.llNoNetView.visibility = View.VISIBLE
            binding.customWebView.visibility = View.GONE
            binding.loadView.root.visibility = View.GONE
            return
        }
        // Every language other than "zh", including "en", gets the English URL. The current
        // timestamp as the t query parameter makes each request URL differ from the last one.
        val currentLanuage = CountryUtils.getCurrentLanuage()
        if (currentLanuage == "zh") {
            binding.customWebView.loadUrlContent("${Constant.USER_PRIVACY_URL.cnLegalPrivacyUrl}?t=${TimeUtils.getCurrentTimestamp()}")
        } else if (currentLanuage == "en") {
            binding.customWebView.loadUrlContent("${Constant.USER_PRIVACY_URL.enLegalPrivacyUrl}?t=${TimeUtils.getCurrentTimestamp()}")
        } else {
            binding.customWebView.loadUrlContent("${Constant.USER_PRIVACY_URL.enLegalPrivacyUrl}?t=${TimeUtils.getCurrentTimestamp()}")
        }

    }

}
