/*
 * Keeps the container across the asynchronous load so that destroy can clear it. The answer
 * reaches the listener only while a container is held and the activity is not finishing.
 */
package app.core.ads.banner

import android.app.Activity
import android.view.ViewGroup
import app.core.ad.manager.AnalyticsManager
import app.core.ad.manager.BannerAdListener

/** Loads a banner ad into a container; [destroy] empties the container and drops answers still on the way. */
class BannerAdHelper {

    private var container: ViewGroup? = null

    fun show(activity: Activity, container: ViewGroup, satelLink: String, listener: BannerAdListener) {
        this.container = container
        // The width is read from SecondaryAdWidth at call time and is 0 if it was never set.
        AnalyticsManager.load("banner", satelLink, AnalyticsManager.SecondaryAdWidth.dp) { code, msg ->
            when {
                // After destroy the container is null, so a late answer is dropped silently.
                this.container == null || activity.isFinishing -> Unit
                code == 0 -> listener.onAdLoaded()
                else -> listener.onAdFailed(code, msg)
            }
        }
    }

    fun load(activity: Activity, container: ViewGroup, listener: BannerAdListener) =
        show(activity, container, AnalyticsManager.placementId("ad_banner"), listener)

    fun destroy() {
        container?.removeAllViews()
        container = null
    }
}
