/*
 * Reports state 1 when a fill reaches a live activity. Otherwise it reports -1 with the SDK's code
 * and message.
 */
package app.core.ad.manager

import android.app.Activity

object RewardedVideoAdManager {

    fun show(activity: Activity, adID: String, listener: RewardedVideoAdListener) {
        AnalyticsManager.load("rewarded_video", adID) { code, msg ->
            if (code == 0 && !activity.isFinishing) listener.onStateChanged(1, code, msg) else listener.onStateChanged(-1, code, msg)
        }
    }
}
