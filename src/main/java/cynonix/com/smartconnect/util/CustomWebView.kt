/*
 * A WebView subclass that turns on JavaScript, DOM storage, wide viewport and pinch zoom during
 * construction. An inner WebViewClient forwards page lifecycle and error callbacks to one optional
 * WebViewListener. Raw error codes, HTTP statuses and SSL error kinds become Chinese user-facing
 * messages before the listener sees them. Null URLs become empty strings, so listener methods
 * always get non-null text. For SSL errors the listener's boolean decides whether loading goes on;
 * with no listener, the load is cancelled.
 */
package cynonix.com.smartconnect.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.http.SslError
import android.util.AttributeSet
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * 自定义WebView，增加了错误处理和加载状态监听功能
 */
class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    // 监听器接口
    interface WebViewListener {
        fun onPageStarted(url: String)
        fun onPageFinished(url: String)
        fun onReceivedError(errorCode: Int, description: String, failingUrl: String)
        fun onReceivedHttpError(statusCode: Int, description: String, failingUrl: String)
        fun onReceivedSslError(errorDescription: String): Boolean // 返回true表示继续加载，false表示取消
    }

    /**
     * Set after construction; every callback uses a safe call, so events that arrive while this is
     * null are dropped.
     */
    var webViewListener: WebViewListener? = null

    init {
        // Runs after WebView's own constructor has finished, so settings can be used here.
        initWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // 基本设置
        with(settings) {
            javaScriptEnabled = true  // 启用JavaScript
            domStorageEnabled = true  // 允许DOM存储
            // With useWideViewPort, pages lay out at their viewport width, and this setting zooms
            // them out to fit the view.
            loadWithOverviewMode = true  // 调整内容以适应视图
            useWideViewPort = true  // 支持viewport
            setSupportZoom(true)  // 支持缩放
            builtInZoomControls = true  // 启用内置缩放
            // Pinch zoom stays active through builtInZoomControls, while the on-screen zoom
            // buttons are hidden.
            displayZoomControls = false  // 隐藏缩放控件
        }

        // 设置WebViewClient处理页面加载
        webViewClient = CustomWebViewClient()
    }

    private inner class CustomWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            webViewListener?.onPageStarted(url ?: "")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            webViewListener?.onPageFinished(url ?: "")
        }

        // 旧版错误回调
        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Only four common codes get translated text; any other code falls back to the number
            // plus the platform description, or "Unknown error" when that is null.
            val errorDesc = when (errorCode) {
                WebViewClient.ERROR_HOST_LOOKUP -> "无法连接到服务器，请检查网络连接"
                WebViewClient.ERROR_CONNECT -> "连接服务器失败"
                WebViewClient.ERROR_TIMEOUT -> "连接超时，请重试"
                WebViewClient.ERROR_FILE_NOT_FOUND -> "请求的资源不存在"
                else -> "Error code: $errorCode, ${description ?: "Unknown error"}"
            }
            webViewListener?.onReceivedError(errorCode, errorDesc, failingUrl ?: "")
        }

        // 基于WebResourceRequest的错误回调
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)

            // -1 marks a missing error object. This overload passes the platform description
            // rather than the translated messages used above.
            val errorCode = error?.errorCode ?: -1
            val description = error?.description?.toString() ?: "Unknown error"
            val failingUrl = request?.url?.toString() ?: ""

            webViewListener?.onReceivedError(errorCode, "Error code: $errorCode, $description", failingUrl)
        }

        // HTTP错误处理
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)

            // A missing response gives status 0, which falls through to the generic branch below.
            val statusCode = errorResponse?.statusCode ?: 0
            val url = request?.url?.toString() ?: ""
            // Only 401, 403, 404 and 500 get specific wording; 502, for example, becomes the
            // generic message with the number appended.
            val reasonPhrase = when (statusCode) {
                404 -> "页面不存在(404)"
                403 -> "禁止访问(403)"
                500 -> "服务器内部错误(500)"
                401 -> "未经授权(401)"
                else -> "HTTP错误: $statusCode"
            }

            webViewListener?.onReceivedHttpError(statusCode, reasonPhrase, url)
        }

        // SSL错误处理
        override fun onReceivedSslError(
            view: WebView?,
            handler: SslErrorHandler?,
            error: SslError?
        ) {
            // A null error leaves primaryError null, which matches none of the constants and
            // selects the unknown-error text.
            val primaryError = error?.primaryError
            val errorDesc = when (primaryError) {
                SslError.SSL_NOTYETVALID -> "SSL错误: 证书尚未生效"
                SslError.SSL_EXPIRED -> "SSL错误: 证书已过期"
                SslError.SSL_IDMISMATCH -> "SSL错误: 证书主机名不匹配"
                SslError.SSL_UNTRUSTED -> "SSL错误: 证书不受信任"
                else -> "SSL错误: 未知错误"
            }

            // Comparing with true treats a missing listener like false, so loading is cancelled
            // unless a listener explicitly approves; super is not called, so this branch alone
            // settles the handler.
            if (webViewListener?.onReceivedSslError(errorDesc) == true) {
                // 允许继续加载
                handler?.proceed()
            } else {
                // 取消加载
                handler?.cancel()
            }
        }

    }
}
