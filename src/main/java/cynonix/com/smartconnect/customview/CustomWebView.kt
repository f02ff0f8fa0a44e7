/*
 * WebView subclass that sets up its settings and a chrome client when constructed. It then sends
 * page progress to an optional progress bar, file-chooser requests to an optional listener and
 * JavaScript console output to the log. Callers supply the bar and the listener through setters
 * after construction, and either can be left unset.
 */
package cynonix.com.smartconnect.customview

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Log
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar

class CustomWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private var progressBar: ProgressBar? = null
    private var fileChooserListener: FileChooserListener? = null

    init {
        initializeWebView()
    }

    private fun initializeWebView() {
        // Configure WebView settings
        settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            blockNetworkLoads = false
            allowFileAccess = true
            allowContentAccess = true
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            loadsImagesAutomatically = true
            // File URLs may not read other file URLs or content from other origins, even though
            // file and content access in general is enabled above.
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
        }

        // Set WebChromeClient for progress, console messages and file chooser
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressBar?.progress = newProgress
                // The bar is shown for any value below 100 and hidden once loading reports 100;
                // with no bar set, these calls do nothing.
                if (newProgress == 100) {
                    progressBar?.visibility = GONE
                } else {
                    progressBar?.visibility = VISIBLE
                }
            }

            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // With no listener set this returns false, so the request is not handled here.
                // When the listener returns true, it takes on the job of answering
                // filePathCallback.
                return fileChooserListener?.onFileChooserRequest(
                    filePathCallback,
                    fileChooserParams
                ) ?: false
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage?) : Boolean{
                // Log console messages
                val message = consoleMessage?.message()
                val lineNumber = consoleMessage?.lineNumber()
                val sourceId = consoleMessage?.sourceId()

                Log.d(
                    "CustomWebView",
                    "WebView Console: $message -- From line $lineNumber of $sourceId"
                )
                return super.onConsoleMessage(consoleMessage)
            }

        }
    }

    interface FileChooserListener {
        fun onFileChooserRequest(
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean
    }

    fun setFileChooserListener(listener: FileChooserListener) {
        this.fileChooserListener = listener
    }

    fun setProgressBar(progressBar: ProgressBar) {
        this.progressBar = progressBar
    }

    fun loadHtmlContent(htmlContent: String) {
        // A null base URL loads the page with about:blank as its origin, so relative links in the
        // HTML have no base to resolve against.
        loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
    }

    fun loadUrlContent(url: String) {
        System.out.println("CustomWebView: Loading URL - $url")
        loadUrl(url)
    }

    // Handle back press
    fun handleBackPress(): Boolean {
        // Returns true only when a history step was taken, so on false the caller should fall back
        // to its own back handling.
        return if (canGoBack()) {
            goBack()
            true
        } else {
            false
        }
    }
}
