// Stand-in for the Tencent X5 (TBS) com.tencent.smtt.sdk.WebView: a FrameLayout handing every call on to an android.webkit.WebView.
package com.tencent.smtt.sdk

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.FrameLayout

open class WebView(context: Context) : FrameLayout(context) {

    private val web = android.webkit.WebView(context)
    val settings = WebSettings(web.settings)
    var webViewClient: WebViewClient? = null
    var webChromeClient: WebChromeClient? = null
    val url: String? get() = web.url

    init {
        addView(web, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Only onPageStarted, onPageFinished, main-frame onReceivedError, shouldOverrideUrlLoading
        // and onProgressChanged reach the x5 clients here; the library's WebView also calls its
        // clients' other callbacks, such as onReceivedTitle.
        web.webViewClient = object : android.webkit.WebViewClient() {
            override fun onPageStarted(view: android.webkit.WebView, url: String, favicon: Bitmap?) {
                webViewClient?.onPageStarted(this@WebView, url, favicon)
            }

            override fun onPageFinished(view: android.webkit.WebView, url: String) {
                webViewClient?.onPageFinished(this@WebView, url)
            }

            override fun onReceivedError(view: android.webkit.WebView, request: WebResourceRequest, error: WebResourceError) {
                if (request.isForMainFrame) webViewClient?.onReceivedError(this@WebView, error.errorCode, error.description.toString(), request.url.toString())
            }

            override fun shouldOverrideUrlLoading(view: android.webkit.WebView, request: WebResourceRequest) =
                webViewClient?.shouldOverrideUrlLoading(this@WebView, request.url.toString()) ?: false
        }
        web.webChromeClient = object : android.webkit.WebChromeClient() {
            override fun onProgressChanged(view: android.webkit.WebView, newProgress: Int) {
                webChromeClient?.onProgressChanged(this@WebView, newProgress)
            }
        }
    }

    fun loadUrl(url: String, headers: Map<String, String>) = web.loadUrl(url, headers)
    fun evaluateJavascript(js: String, callback: ValueCallback<String>?) = web.evaluateJavascript(js) { callback?.onReceiveValue(it) }
    fun addJavascriptInterface(obj: Any, name: String) = web.addJavascriptInterface(obj, name)
    fun canGoBack() = web.canGoBack()
    fun goBack() = web.goBack()
    fun stopLoading() = web.stopLoading()
    fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) =
        web.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
    fun clearHistory() = web.clearHistory()
    fun onPause() = web.onPause()
    fun onResume() = web.onResume()
    override fun removeAllViews() = web.removeAllViews()
    fun destroy() = web.destroy()
    fun setDownloadListener(listener: DownloadListener?) =
        web.setDownloadListener { url, userAgent, disposition, mimeType, length -> listener?.onDownloadStart(url, userAgent, disposition, mimeType, length) }

    companion object {
        @JvmStatic
        fun setDataDirectorySuffix(suffix: String) = android.webkit.WebView.setDataDirectorySuffix(suffix)
    }
}
