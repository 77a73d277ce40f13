/*
 * Routes the web view's navigation and page-lifecycle callbacks to the helper and its callback
 * holder.
 */
package app.web.bridge

import android.graphics.Bitmap
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/** http(s) links load in place; any other link opens outside and the page reloads on return. */
class ViewClient(private val helper: WebViewSettingHelper) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            helper.loadUrl(url)
        } else {
            // A link with any other scheme goes out through the host's external callback, together
            // with the current page URL, or an empty string when the view has none.
            helper.pendingUrl = "reload"
            helper.callbackHolder.openExternalUrl(url, view.url ?: "")
        }
        // Returning true in both branches stops the web view from loading the URL itself, so
        // http(s) links load through the helper instead.
        return true
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) = helper.callbackHolder.onPageStarted()

    override fun onPageFinished(view: WebView, url: String?) = helper.callbackHolder.onPageFinished()

    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) =
        helper.callbackHolder.onPageError()
}
