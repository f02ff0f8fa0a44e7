/*
 * A process-wide entry point to one WebViewPool, built on the application context. Callers use
 * initialize to pre-create an instance, getWebView to take a cleared one, recycleWebView to hand
 * it back, and destroy to tear down the pooled instances.
 */
package cynonix.com.smartconnect.util

import android.content.Context
import android.webkit.WebView

/**
 * WebView性能优化管理器
 * 提供更简单的接口来管理WebView实例和预加载
 */
class WebViewOptimizer private constructor(private val context: Context) {
    
    // WebView池
    private val webViewPool = WebViewPool(context)
    
    // 单例实例
    companion object {
        // Volatile, together with the second null check under synchronized, ensures that only one
        // instance is created across threads.
        @Volatile
        private var instance: WebViewOptimizer? = null
        
        fun getInstance(context: Context): WebViewOptimizer {
            return instance ?: synchronized(this) {
                // Only the application context is kept, so the singleton never holds a reference
                // to an Activity.
                instance ?: WebViewOptimizer(context.applicationContext).also { instance = it }
            }
        }
    }
    
    /**
     * 初始化WebView池，预先准备WebView实例
     */
    fun initialize() {
        webViewPool.prepare()
    }
    
    /**
     * 获取一个WebView实例
     * 优先从池中获取，如果池中没有则创建新的
     */
    fun getWebView(): WebView {
        val webView = webViewPool.acquire()
        
        // 清理可能的缓存
        webView.clearCache(true)
        // Cache and back-stack history are cleared on every hand-out, including for views fresh
        // from the pool.
        webView.clearHistory()
        
        return webView
    }
    
    /**
     * 回收WebView实例
     */
    fun recycleWebView(webView: WebView) {
        webViewPool.release(webView)
    }
    
    /**
     * 清理资源
     */
    fun destroy() {
        webViewPool.clear()
    }
}
