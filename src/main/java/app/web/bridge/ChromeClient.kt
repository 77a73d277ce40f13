/*
 * Passes each page-load progress value on to the helper's callback holder, and from there to the
 * host.
 */
package app.web.bridge

import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class ChromeClient(private val helper: WebViewSettingHelper) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) = helper.callbackHolder.onProgressChanged(newProgress)
}
