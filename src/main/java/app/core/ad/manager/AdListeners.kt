/*
 * Callbacks that the ad managers use to report outcomes. Failures carry the SDK's code and
 * message.
 */
package app.core.ad.manager

import android.view.View

interface BannerAdListener {
    fun onAdLoaded()
    fun onAdFailed(code: Int, msg: String)
    fun onAdClosed()
}

interface InterstitialAdListener {
    fun onAdShow()
    fun onAdFailed(code: Int, msg: String)
    fun onAdClosed()
}

/** [state]: 1 loaded, 2 shown, 3 clicked, 4 rewarded, 5 closed, -1 error. */
interface RewardedVideoAdListener {
    /**
     * RewardedVideoAdManager only ever sends 1 or -1 here.
     */
    fun onStateChanged(state: Int, code: Int, msg: String)
}

interface NativeAdListener {
    fun onAdLoaded(views: List<View>)
    fun onAdFailed(code: Int, msg: String)
}
