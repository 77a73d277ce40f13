// Stand-in for the maker's ad SDK core cn.briletia.core.manager.NebulaeManager: answers every ad load with "no fill", as a device without ad fill.
package cn.briletia.core.manager

import android.app.Application
import android.os.Handler
import android.os.Looper

object NebulaeManager {
    const val NO_FILL = 5004
    private var debug = false

    fun init(application: Application, appId: String, appKey: String, appSecret: String, appName: String, wxAppId: String, userAgent: String, debug: Boolean) {
        this.debug = debug
    }

    fun isDebugMode() = debug

    /** Loads an ad of [type] (banner, interstitial, rewarded_video, native) for [placementId]; [listener] gets the code and message on the main thread. */
    fun loadAd(type: String, placementId: String, listener: (code: Int, msg: String) -> Unit) {
        Handler(Looper.getMainLooper()).post { listener(NO_FILL, "no ad fill for $type $placementId") }
    }
}
