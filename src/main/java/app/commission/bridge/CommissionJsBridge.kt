package app.commission.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import cn.briletia.gumpert.ecommerce.event.TBAuthResultEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.UUID

/** "CommissionJSBridge": Taobao authorisation for the commission pages. The build carries no Taobao trade SDK, so it fails. */
class CommissionJsBridge(activity: Activity, private val pageTag: UUID) {

    @JavascriptInterface
    fun tbAuth() = LiveEventBus.get(TBAuthResultEvent::class.java).post(TBAuthResultEvent(pageTag, false, "", -1))
}
