package app.core.main.feature.page.web

import app.core.ad.manager.InterstitialAdListener
import app.core.main.base.log.AppLogger
import cn.briletia.gumpert.main.ui.web.WebTabFragment

/** The tab's page is not told of the interstitial; it is only logged. */
class InterstitialAdCallback(private val fragment: WebTabFragment) : InterstitialAdListener {

    override fun onAdShow() = AppLogger.log(TAG, "show on ${fragment.getPageName()}")

    override fun onAdFailed(code: Int, msg: String) = AppLogger.log(TAG, "failed $code $msg")

    override fun onAdClosed() = AppLogger.log(TAG, "closed")

    private companion object {
        const val TAG = "InterstitialAd"
    }
}
