/*
 * Keeps up to three reusable WebViews in a FIFO queue. prepare and release add views only while
 * fewer than three are queued, acquire takes from the head or builds a new one, and clear destroys
 * every queued view. Each new view is built on the application context with JavaScript and DOM
 * storage enabled and has about:blank loaded.
 */
package cynonix.com.smartconnect.util

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import java.util.LinkedList

/**
 * WebView池化管理类
 * 用于缓存和复用WebView实例，避免重复创建的性能开销
 */
class WebViewPool(private val context: Context) {
    
    /**
     * Used as a queue: offer and add append to the tail, and poll removes from the head or returns
     * null when the list is empty.
     */
    private val webViewPool = LinkedList<WebView>()
    private val maxPoolSize = 3 // 最大缓存数量，防止内存占用过多
    
    /**
     * 预先准备WebView实例
     */
    fun prepare() {
        // 最多预加载1个实例
        if (webViewPool.size < maxPoolSize) {
            // Each call adds at most one view, so three calls are needed to fill the pool.
            val webView = createPreloadedWebView()
            webViewPool.add(webView)
        }
    }
    
    /**
     * 获取一个可用的WebView实例
     * 如果池中没有，则创建一个新的
     */
    fun acquire(): WebView {
        // An empty pool never blocks the caller; a new configured view is built instead.
        return webViewPool.poll() ?: createPreloadedWebView()
    }
    
    /**
     * 释放WebView实例回池中
     */
    fun release(webView: WebView) {
        // 如果池中实例数量小于最大值，则回收
        if (webViewPool.size < maxPoolSize) {
            // 清除WebView状态，但保留基本配置
            webView.loadUrl("about:blank") // 清空当前页面
            // The size check above caps the pool at three, and a view released into a full pool is
            // destroyed instead.
            webViewPool.offer(webView)
        } else {
            // 超过最大数量，销毁实例
            webView.destroy()
        }
    }
    
    /**
     * 创建预配置的WebView实例
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun createPreloadedWebView(): WebView {
        // 使用应用上下文避免内存泄漏
        return WebView(context.applicationContext).apply {
            // 预先应用基本设置，提高后续加载速度
            settings.apply {
                // These settings are applied once at creation and are kept when a view is
                // recycled.
                javaScriptEnabled = true
                domStorageEnabled = true


            }
            
            // 预热WebView
            loadUrl("about:blank")
        }
    }
    
    /**
     * 清理池中的所有WebView实例
     */
    fun clear() {
        // Every queued view is destroyed before the list is emptied, and the pool can be filled
        // again afterwards.
        for (webView in webViewPool) {
            webView.destroy()
        }
        webViewPool.clear()
    }
}
