package app.ad.thirdparty.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import app.core.ad.manager.InterstitialAdManager
import app.web.bridge.JsBridgeListener
import java.util.UUID

/** "ThirdPartyAdJsBridge": shows the ad SDK's interstitial over the page; [listener] reports the result to it. */
class ThirdPartyAdJsBridge(pageTag: UUID, private val activity: Activity, private val listener: JsBridgeListener) {

    @JavascriptInterface
    fun showInterstitialAd() = activity.runOnUiThread { InterstitialAdManager.show(activity, listener) }
}
