/*
 * Shows the legal user page in a WebView and switches between three views: the WebView, a loading
 * overlay and a no-network panel. `openUrl` checks connectivity and loads the Chinese page when
 * the language is "zh", otherwise the English page. The `WebViewClient` callbacks show the loading
 * overlay while a page loads and show the panel when the main document fails. The panel's refresh
 * button checks the network again, makes the WebView visible and calls `openUrl`.
 * `initNetTextClick` turns part of the panel's message into a link to the system settings screen.
 */
package cynonix.com.smartconnect.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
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
import cynonix.com.smartconnect.databinding.ActivityLegalUserBinding
import cynonix.com.smartconnect.net.Constant
import cynonix.com.smartconnect.util.CountryUtils
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.ThemeManager
import cynonix.com.smartconnect.util.TimeUtils
import cynonix.com.smartconnect.util.ToastUtils

class LegalUserActivity :
    BaseActivity<ActivityLegalUserBinding, LegalUserViewModel>() {
    override fun createViewBinding(): ActivityLegalUserBinding {
        return ActivityLegalUserBinding.inflate(layoutInflater)
    }

    override fun getViewModelClass(): Class<LegalUserViewModel> {
        return LegalUserViewModel::class.java
    }

    /**
     * Everything is wired up before the final `openUrl` call, so the client below receives the
     * callbacks for the first load. The title bar back button finishes the activity directly and
     * skips the WebView's history.
     */
    override fun setupViews() {
        setDecorFitsSystemWindows()
        val activity = this
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }

        initNetTextClick()

        // While offline, a toast is shown and the panel stays up. Otherwise the WebView and
        // loading overlay are restored here, because `openUrl` only hides views on failure and
        // never makes the WebView visible again.
        binding.tvNoNetRefresh.setOnClickListener {
            if (!NetworkManager.getInstance(activity).isNetworkConnected()) {
                ToastUtils.showErroriOSStyleToast(
                    activity,
                    getString(R.string.NET_CONNECT_ERROR1),
                )
                return@setOnClickListener
            }

            binding.llNoNetView.visibility = View.GONE
            binding.customWebView.visibility = View.VISIBLE
            binding.loadView.root.visibility = View.VISIBLE
            openUrl()
        }
        // Injects the CSS for the current dark mode state before any page exists. `onPageFinished`
        // repeats this once a page has loaded.
        binding.customWebView.evaluateJavascript(ScreenUtils.getCssString(this, ThemeManager.isSystemDarkMode()), null)
        binding.customWebView.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                binding.loadView.root.visibility = View.VISIBLE
                binding.llNoNetView.visibility = View.GONE
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Runs after every finished page so each navigated page gets the styling too. A
                // failure is only printed, and the overlay below is still hidden.
                try {
                    binding.customWebView.evaluateJavascript(
                        ScreenUtils.getCssString(
                            this@LegalUserActivity,
                            ThemeManager.isSystemDarkMode()
                        ), null
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                binding.loadView.root.visibility = View.GONE
                // When an error callback has already hidden the WebView, the panel it showed is
                // left visible.
                if (binding.customWebView.visibility == View.VISIBLE) binding.llNoNetView.visibility = View.GONE
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?,
            ) {
                super.onReceivedError(view, request, error)
                // Errors from subresources such as images or scripts are ignored, so one failed
                // asset does not replace a page that otherwise loaded.
                if (request==null || !request.isForMainFrame) {
                    return
                }
                // 显示网络错误提示
                binding.llNoNetView.visibility = View.VISIBLE
                binding.customWebView.visibility = View.GONE
                binding.loadView.root.visibility = View.GONE
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?,
            ) {
                super.onReceivedHttpError(view, request, errorResponse)
                // An HTTP error status on the main document (for example 404 or 500) shows the
                // panel. Subresource statuses are only logged.
                if (request != null && request.isForMainFrame) {
                    binding.llNoNetView.visibility = View.VISIBLE
                    binding.customWebView.visibility = View.GONE
                    binding.loadView.root.visibility = View.GONE
                }
                val statusCode = errorResponse?.statusCode
                // Both values are null when `errorResponse` is null, so the log then reads
                // "null,null".
                val reasonPhrase = errorResponse?.reasonPhrase
                Log.e("TAG", "onReceivedHttpError:" + statusCode + "," + reasonPhrase)
            }
        })

        openUrl()

        binding.customWebView.setProgressBar(binding.progressBar)
    }

    /**
     * Makes the `NET_CONNECT_ERROR2` substring inside `NET_CONNECT_ERROR1` colored and clickable.
     * If that substring is not found, the method returns early and the tip keeps its layout text.
     */
    private fun initNetTextClick() {
        val mString = getString(R.string.NET_CONNECT_ERROR1)
        val tips = getString(R.string.NET_CONNECT_ERROR2)
        val spanString = SpannableString(mString)
        val start: Int = mString.indexOf(tips)
        if (start == -1) {
            return
        }

        // The span end is exclusive: if `tips` starts at index 12 and has length 8, the span
        // covers characters 12 through 19.
        val end = start + tips.length

        spanString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    SmartConnectApplication.getInstance().applicationContext,
                    R.color.link_text_color
                )
            ),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Tapping the span opens the system settings screen. Underlining is switched off after the
        // default drawing state is applied, so only the color marks the link.
        spanString.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(Intent(Settings.ACTION_SETTINGS))
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvNoNetTip.text = spanString
        // `LinkMovementMethod` is required for a `ClickableSpan` in a `TextView` to receive taps.
        // The transparent highlight stops a colored box from appearing on press.
        binding.tvNoNetTip.movementMethod = LinkMovementMethod.getInstance()
        binding.tvNoNetTip.highlightColor = Color.TRANSPARENT
    }

    private fun openUrl() {
        // With no connection the page is never requested, and the panel is shown in place of the
        // WebView.
        if (!NetworkManager.getInstance(this).isNetworkConnected()) {
            binding.llNoNetView.visibility = View.VISIBLE
            binding.customWebView.visibility = View.GONE
            binding.loadView.root.visibility = View.GONE
            return
        }
        binding.customWebView.setBackgroundColor(Color.TRANSPARENT)
        val currentLanuage = CountryUtils.getCurrentLanuage()
        // Only "zh" selects the Chinese page; "en" and every other language load the English page.
        // The "?t=" timestamp gives each load a distinct URL.
        if ("zh" == currentLanuage) {
            binding.customWebView.loadUrlContent(Constant.USER_PRIVACY_URL.cnLegalUserUrl + "?t=" + TimeUtils.getCurrentTimestamp())
        } else if ("en" == currentLanuage) {
            binding.customWebView.loadUrlContent(Constant.USER_PRIVACY_URL.enLegalUserUrl + "?t=" + TimeUtils.getCurrentTimestamp())
        } else {
            binding.customWebView.loadUrlContent(Constant.USER_PRIVACY_URL.enLegalUserUrl + "?t=" + TimeUtils.getCurrentTimestamp())
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // 如果WebView可以返回，则返回上一页，否则关闭Activity
        if (!binding.customWebView.handleBackPress()) {
            super.onBackPressed()
        }
    }
}
