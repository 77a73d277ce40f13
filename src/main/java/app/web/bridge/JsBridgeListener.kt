package app.web.bridge

import app.core.ad.manager.InterstitialAdListener

/** Reports the third-party interstitial to the page: 1 shown, 2 closed, 0 failed (with code and message). */
class JsBridgeListener(private val helper: WebViewSettingHelper) : InterstitialAdListener {

    override fun onAdShow() = helper.invokeJs(CALLBACK, 1)

    override fun onAdFailed(code: Int, msg: String) = helper.invokeJs(CALLBACK, 0, code, msg)

    override fun onAdClosed() = helper.invokeJs(CALLBACK, 2)

    private companion object {
        const val CALLBACK = "callbackShowInterstitialAd"
    }
}
