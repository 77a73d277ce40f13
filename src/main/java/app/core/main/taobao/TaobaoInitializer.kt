package app.core.main.taobao

import android.app.Application
import app.core.main.base.log.AppLogger

/** Set-up of the Taobao trade SDK, which this build does not carry: the set-up is only logged. */
object TaobaoInitializer {
    fun init(application: Application, appName: String, iconRes: Int, appKey: String) {
        AppLogger.log("TaobaoInitializer", "init $appName $appKey icon=$iconRes")
    }
}
