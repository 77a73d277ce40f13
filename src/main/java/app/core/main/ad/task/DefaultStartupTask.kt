package app.core.main.ad.task

import app.core.ad.manager.AnalyticsManager
import app.core.main.base.log.AppLogger

/** Run once the ad SDK is set up: preloads the splash ad. */
class DefaultStartupTask : Runnable {
    override fun run() {
        AnalyticsManager.load("splash", AnalyticsManager.placementId("ad_splash")) { code, msg ->
            AppLogger.log("DefaultStartupTask", "splash preload $code $msg")
        }
    }
}
