/*
 * Loads an interstitial through AnalyticsManager.load and reports either onAdShow or onAdFailed.
 * onAdClosed is never called from here.
 */
package app.core.ad.manager

import android.app.Activity

object InterstitialAdManager {

    fun show(activity: Activity, listener: InterstitialAdListener) =
        show(activity, AnalyticsManager.placementId("ad_inter"), listener)

    fun show(activity: Activity, adPosition: String, listener: InterstitialAdListener) {
        // A fill counts only while the activity is not finishing.
        AnalyticsManager.load("interstitial", adPosition) { code, msg ->
            if (code == 0 && !activity.isFinishing) listener.onAdShow() else listener.onAdFailed(code, msg)
        }
    }
}
