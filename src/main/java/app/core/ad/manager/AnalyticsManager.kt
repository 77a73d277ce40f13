package app.core.ad.manager

import android.os.Handler
import android.os.Looper
import app.core.ad.sdk.config.AdSdkConfig
import app.core.main.base.log.AppLogger
import cn.briletia.core.manager.NebulaeManager

/** Ad set-up (channel, timeout, placement ids, start-up tasks) and the one way ads are loaded. */
object AnalyticsManager {

    const val ERROR = -1

    private var channel = ""
    private var timeoutMillis = 5000L
    private var placementIds = emptyMap<String, String>()
    private val handler = Handler(Looper.getMainLooper())

    fun setChannel(channel: String) {
        this.channel = channel
    }

    fun setTimeoutMillis(millis: Long) {
        timeoutMillis = millis
    }

    fun setAdPlacementIds(ids: Map<String, String>) {
        placementIds = ids
    }

    fun addTask(task: Runnable) {
        handler.post(task)
    }

    fun placementId(key: String) = placementIds[key] ?: ""

    /** [onResult] gets the SDK's answer (0 = filled) once, or [ERROR] when ads are off or the timeout passes first. */
    fun load(type: String, placementId: String, width: Int = 0, onResult: (code: Int, msg: String) -> Unit) {
        AppLogger.log("AnalyticsManager", "load $type $placementId width=$width channel=$channel")
        if (!AdSdkConfig.Switches.isEnabled()) {
            handler.post { onResult(ERROR, "ads are switched off") }
            return
        }
        var answered = false
        val answer = { code: Int, msg: String -> if (!answered) { answered = true; onResult(code, msg) } }
        val timeout = Runnable { answer(ERROR, "no answer in $timeoutMillis ms") }
        handler.postDelayed(timeout, timeoutMillis)
        NebulaeManager.loadAd(type, placementId) { code, msg ->
            handler.removeCallbacks(timeout)
            answer(code, msg)
        }
    }

    open class AdWidth {
        var dp = 0
            private set

        fun setWidth(dp: Int) {
            this.dp = dp
        }
    }

    /** Width of the native express ads. */
    object PrimaryAdWidth : AdWidth()

    /** Width of the banner ads. */
    object SecondaryAdWidth : AdWidth()
}
