/*
 * Each event is logged and then sent to the analytics SDK, with the page as a parameter.
 */
package app.core.main.base.log.track

import android.app.Application
import app.core.main.base.log.AppLogger
import com.umeng.analytics.MobclickAgent

/** Click and page events, reported through the analytics SDK. */
object AppTracker {

    private var application: Application? = null

    fun init(application: Application) {
        this.application = application
    }

    fun track(page: String, event: String) {
        AppLogger.log("AppTracker", "$page: $event")
        // Before init is called, events are only logged.
        application?.let { MobclickAgent.onEvent(it, event, mapOf("page" to page)) }
    }
}
