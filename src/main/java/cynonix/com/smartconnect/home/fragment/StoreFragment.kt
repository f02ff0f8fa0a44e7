/*
 * Shows the store tab as a web page inside a custom WebView, and switches to a no-network panel
 * when the device is offline or the main page fails to load. setupViews starts collecting network
 * state for as long as the fragment is STARTED, loads the page through openUrl, and wires a
 * refresh button and a tip text whose highlighted phrase opens system Settings. openUrl reads the
 * store URL from the cached navigation menu list, loads it, and installs a WebViewClient. That
 * client switches between three views: the loading overlay, the WebView and the no-network layout.
 * Theme CSS is injected after each page finishes and on every resume, so the page follows the
 * system dark mode.
 */
package cynonix.com.smartconnect.home.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.launch

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.SmartConnectApplication
import cynonix.com.smartconnect.databinding.FragmentStoreBinding
import cynonix.com.smartconnect.home.viewmodel.IHomeViewModel
import cynonix.com.smartconnect.util.CountryUtils
import cynonix.com.smartconnect.util.NetworkManager
import cynonix.com.smartconnect.util.ScreenUtils
import cynonix.com.smartconnect.util.SharedPreferencesUtil
import cynonix.com.smartconnect.util.ThemeManager
import cynonix.com.smartconnect.util.ToastUtils

class StoreFragment: LazyLoadFragment<FragmentStoreBinding, IHomeViewModel>()  {
    private val TAG = "StoreFragment"

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) : FragmentStoreBinding{
        return FragmentStoreBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<IHomeViewModel> {
        return IHomeViewModel::class.java
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun setupViews() {
        Log.e(TAG,"setupViews")
        // Each connected value the network flow delivers while the fragment is STARTED calls
        // openUrl again, on top of the direct call on the next line.
        startNetworkMonitoring()
        openUrl("setupViews")
        initNetTextClick()
        binding.tvAiTitle.setText(R.string.TabBar_Store)
        binding.tvNoNetRefresh.setOnClickListener{
            // When still offline, the refresh button only shows a toast and the panel stays up.
            // The online branch must make the WebView visible itself, because openUrl never does
            // that on its success path and an earlier error may have hidden it.
            if (!NetworkManager.getInstance(requireActivity()).isNetworkConnected()){
                ToastUtils.showErroriOSStyleToast(requireActivity(), getString(R.string.NET_CONNECT_ERROR1))
            }else{
                binding.llNoNetView.visibility = View.GONE
                binding.customWebView.visibility = View.VISIBLE
                binding.loadView.getRoot().visibility = View.VISIBLE
                openUrl("tvNoNetRefresh")
            }
        }
    }

    private fun initNetTextClick(){
        val fullText = getString(R.string.NET_CONNECT_ERROR1)
        val clickableText = getString(R.string.NET_CONNECT_ERROR2)

        val spannable = SpannableString(fullText)
        // indexOf returns -1 when the clickable phrase is not inside the full message, and then no
        // span is applied. Example: full "No network, check settings" and clickable "check
        // settings" give start 12 and end 26.
        val start = fullText.indexOf(clickableText)
        if (start != -1) {
            val end = start + clickableText.length

            spannable.setSpan(
                // 1. 设置文字颜色
                ForegroundColorSpan(
                    ContextCompat.getColor(SmartConnectApplication.getInstance().applicationContext, R.color.link_text_color)
                ),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        // Opens the system Settings screen so the user can turn on a connection.
                        startActivity(Intent(android.provider.Settings.ACTION_SETTINGS))
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        // The base styling sets the link look, including an underline, so the
                        // underline has to be cleared after the super call.
                        super.updateDrawState(ds)
                        //设置文字下划线为false
                        ds.isUnderlineText = false
                    }
                },
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            binding.tvNoNetTip.text = spannable
            // The ClickableSpan only receives taps when a LinkMovementMethod is set on the
            // TextView.
            binding.tvNoNetTip.movementMethod = LinkMovementMethod.getInstance()
            // 3. 解决点击后背景变色问题
            binding.tvNoNetTip.highlightColor = Color.TRANSPARENT

        }
    }

    /**
     * type is used only in the log line, to show which caller started the load.
     */
    private fun openUrl(type: String){
        Log.e(TAG,"openUrl:"+type)
        // When offline, the panel is shown and the method returns before touching the WebView, so
        // any page that was already loaded stays in it while hidden.
        if (!NetworkManager.getInstance(requireActivity()).isNetworkConnected()){
            binding.llNoNetView.visibility = View.VISIBLE
            binding.customWebView.visibility = View.GONE
            binding.loadView.getRoot().visibility = View.GONE
            return
        }
        // A background color of 0 is fully transparent, so the fragment background shows until the
        // page paints.
        binding.customWebView.setBackgroundColor(0)
        binding.customWebView.setProgressBar(binding.progressBar)
        var language = CountryUtils.getCurrentLanuage()
        var accessToken = activity?.let { SharedPreferencesUtil.getInstance(it)?.get("access_token", "") }

        var navList = SharedPreferencesUtil.getInstance(SmartConnectApplication.getInstance().applicationContext).getNavMenuList("nav_menu_list")
        // url stays empty when no menu entry has the key "store". When several entries match, the
        // last one wins. The replace strips the literal placeholder query, so
        // "…/store?language={language}&token={token}" becomes "…/store".
        var url = ""
        for (itemData in navList){
            if (itemData.menuKey == "store"){
                url = itemData.url.replace("?language={language}&token={token}","")
                println("=================Store URL:"+url)
            }
        }
        // The client is assigned after loadUrlContent. Each openUrl call replaces the previous
        // client with a new one bound to the same binding.
        binding.customWebView.loadUrlContent(url)
        binding.customWebView.webViewClient = object : WebViewClient(){
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The overlay appears at every navigation start and is hidden again in
                // onPageFinished or in the main-frame error handlers.
                binding.loadView.getRoot().visibility = View.VISIBLE
                binding.llNoNetView.visibility = View.GONE
                super.onPageStarted(view, url, favicon)
                println("onPageStarted=====================" + url)
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                println("onPageFinished=====================" + url)
                binding.loadView.getRoot().visibility = View.GONE
                // onReceivedError hides the WebView, so this check keeps the no-network panel
                // visible after a failed load instead of clearing it.
                if (binding.customWebView.visibility == View.VISIBLE) {
                    binding.llNoNetView.visibility = View.GONE
                }

                var activity = activity
                // The callback can arrive after the fragment is detached, so the CSS is injected
                // only while an activity is present.
                if (activity!=null&& view!=null){
                    val isDarkMode = ThemeManager.isSystemDarkMode()
                    val cssString = ScreenUtils.getCssString(activity,isDarkMode)
                    view.evaluateJavascript(cssString,null)
                }

                println("onPageFinished=====================" + url)
            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                Log.e(TAG,"onReceivedError:${error?.errorCode},${error?.description}")

                // Only a failure of the main document switches to the panel. Failed subresources
                // such as images or scripts are logged but leave the page shown.
                if (request?.isForMainFrame == true){
                    binding.llNoNetView.visibility = View.VISIBLE
                    binding.customWebView.visibility = View.GONE
                    binding.loadView.root.visibility = View.GONE
                }
            }

            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                super.onReceivedHttpError(view, request, errorResponse)
                // HTTP error statuses follow the same rule: only the main frame's response
                // replaces the page with the panel.
                if (request?.isForMainFrame == true){
                    binding.llNoNetView.visibility = View.VISIBLE
                    binding.customWebView.visibility = View.GONE
                    binding.loadView.root.visibility = View.GONE
                }
                Log.e(TAG,"onReceivedHttpError:${errorResponse?.statusCode},${errorResponse?.reasonPhrase}")

            }

        }
    }

    override fun onResume() {
        super.onResume()
        var activity = activity
        // Reapplying the CSS here lets a dark-mode change made while the fragment was paused show
        // up without reloading the page.
        if (activity!=null&&binding.customWebView!=null){
            val isDarkMode = ThemeManager.isSystemDarkMode()
            val cssString = ScreenUtils.getCssString(activity,isDarkMode)
            binding.customWebView.evaluateJavascript(cssString,null)
        }
    }

    private fun startNetworkMonitoring() {
        lifecycleScope.launch {
            // Collection is cancelled when the lifecycle drops below STARTED and starts again when
            // it returns, so it never touches the views while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                val networkManager = NetworkManager.getInstance(requireActivity())
                networkManager.networkState.collect { isConnected ->
                    if (isConnected) {
                        // 网络已连接
                        showNetworkConnected()
                    } else {
                        // 网络已断开
                        showNetworkDisconnected()
                    }
                }
            }
        }
    }

    /**
     * 网络已经连接成功，更新UI并重新加载WebView
     */
    private fun showNetworkConnected() {
        // Runs a full openUrl load, then forces the WebView visible and the panel hidden, whatever
        // state an earlier error left them in.
        Log.e(TAG,"showNetworkConnected======customWebView.reload()")
        openUrl("showNetworkConnected")
        binding.customWebView.visibility = View.VISIBLE
        binding.llNoNetView.visibility = View.GONE
    }

    /**
     * 网络已经断开，不做处理
     */
    private fun showNetworkDisconnected() {
    }

    /**
     * Loading already happens in setupViews and the network collector, so the lazy-load hook only
     * logs.
     */
    override fun onLazyLoad() {
        Log.e(TAG,"onLazyLoad")
    }

}
