/*
 * Loads a native express ad at PrimaryAdWidth's width. A fill to a live activity passes an empty
 * view list; anything else passes the SDK's code and message.
 */
package app.modules.ads.helper

import android.app.Activity
import app.core.ad.manager.AnalyticsManager
import app.core.ad.manager.NativeAdListener

/** Loads native express ads for the feed of [activity]. */
class NativeAdHelper(private val activity: Activity) {

    fun loadAd(listener: NativeAdListener) {
        AnalyticsManager.load("native", AnalyticsManager.placementId("ad_native_express"), AnalyticsManager.PrimaryAdWidth.dp) { code, msg ->
            if (code == 0 && !activity.isFinishing) listener.onAdLoaded(emptyList()) else listener.onAdFailed(code, msg)
        }
    }
}
