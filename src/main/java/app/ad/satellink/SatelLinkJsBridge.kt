package app.ad.satellink

import android.webkit.JavascriptInterface
import app.core.main.config.net.link.SatelLinkManager

/** "SatelLinkJsBridge": the page asks for the ad link of a position. */
class SatelLinkJsBridge {

    @JavascriptInterface
    fun getSatelLink(position: String) = SatelLinkManager.getSatelLink(position)
}
