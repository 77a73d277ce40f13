// Stand-in for the Tencent X5 com.tencent.smtt.sdk.WebSettings: hands every setting on to android.webkit.WebSettings.
package com.tencent.smtt.sdk

@Suppress("DEPRECATION")
class WebSettings(private val s: android.webkit.WebSettings) {

    enum class RenderPriority { NORMAL, HIGH, LOW }

    var allowContentAccess: Boolean get() = s.allowContentAccess; set(v) { s.allowContentAccess = v }
    var allowFileAccess: Boolean get() = s.allowFileAccess; set(v) { s.allowFileAccess = v }
    var databaseEnabled: Boolean get() = s.databaseEnabled; set(v) { s.databaseEnabled = v }
    var domStorageEnabled: Boolean get() = s.domStorageEnabled; set(v) { s.domStorageEnabled = v }
    var javaScriptEnabled: Boolean get() = s.javaScriptEnabled; set(v) { s.javaScriptEnabled = v }
    var builtInZoomControls: Boolean get() = s.builtInZoomControls; set(v) { s.builtInZoomControls = v }
    var mediaPlaybackRequiresUserGesture: Boolean get() = s.mediaPlaybackRequiresUserGesture; set(v) { s.mediaPlaybackRequiresUserGesture = v }
    var mixedContentMode: Int get() = s.mixedContentMode; set(v) { s.mixedContentMode = v }
    var useWideViewPort: Boolean get() = s.useWideViewPort; set(v) { s.useWideViewPort = v }
    var javaScriptCanOpenWindowsAutomatically: Boolean get() = s.javaScriptCanOpenWindowsAutomatically; set(v) { s.javaScriptCanOpenWindowsAutomatically = v }
    var allowFileAccessFromFileURLs: Boolean get() = s.allowFileAccessFromFileURLs; set(v) { s.allowFileAccessFromFileURLs = v }
    var allowUniversalAccessFromFileURLs: Boolean get() = s.allowUniversalAccessFromFileURLs; set(v) { s.allowUniversalAccessFromFileURLs = v }
    var loadsImagesAutomatically: Boolean get() = s.loadsImagesAutomatically; set(v) { s.loadsImagesAutomatically = v }
    var userAgentString: String get() = s.userAgentString; set(v) { s.userAgentString = v }

    fun setRenderPriority(priority: RenderPriority) = s.setRenderPriority(android.webkit.WebSettings.RenderPriority.valueOf(priority.name))
    fun setSupportZoom(support: Boolean) = s.setSupportZoom(support)
    fun setGeolocationEnabled(enabled: Boolean) = s.setGeolocationEnabled(enabled)

    /** The platform WebView dropped the application cache (API 33), so there is nothing to hand on. */
    fun setAppCacheEnabled(enabled: Boolean) {}
}
