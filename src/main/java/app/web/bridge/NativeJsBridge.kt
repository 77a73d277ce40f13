/*
 * Exposes methods the page can call, each turning a request into a LiveEventBus event that carries
 * this page's UUID, so listeners can act only for the page that asked. No method does the work
 * itself: each one posts an event and returns. JSON arguments are parsed into beans here, before
 * posting.
 */
package app.web.bridge

import android.webkit.JavascriptInterface
import app.core.main.base.util.JsonUtils
import cn.briletia.gumpert.advertisment.event.ShowRewardedVideoAdEvent
import cn.briletia.gumpert.main.event.RequestLocationEvent
import cn.briletia.gumpert.main.events.CloseWebPageEvent
import cn.briletia.gumpert.main.events.OpenUrlEvent
import cn.briletia.gumpert.main.events.RefreshWebPageEvent
import cn.briletia.gumpert.main.events.ShowInterstitialAdEvent
import cn.briletia.gumpert.main.events.UrlEvent
import cn.briletia.gumpert.main.events.UserWebLogoutEvent
import cn.briletia.gumpert.main.events.WebAddCalenderRemindEvent
import cn.briletia.gumpert.main.events.WebShareContentUpdateEvent
import cn.briletia.gumpert.main.events.WebViewBackInterceptEvent
import cn.briletia.gumpert.main.model.beans.WebShareContent
import cn.briletia.gumpert.main.utils.calender.CalenderEvent
import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.LiveEvent
import java.util.UUID

/** "WeicheJSBridge": turns the page's requests into events tagged with its page. */
class NativeJsBridge(private val pageTag: UUID) {

    /**
     * Each event class gets its own bus channel, keyed by the event's runtime class.
     */
    private fun <T : LiveEvent> post(event: T) = LiveEventBus.get(event.javaClass).post(event)

    /**
     * content is share JSON parsed into a WebShareContent, and shareNow is passed along unchanged.
     */
    @JavascriptInterface
    fun share(content: String, shareNow: Boolean) =
        post(WebShareContentUpdateEvent(pageTag, JsonUtils.fromJson(content, WebShareContent::class.java), shareNow))

    /**
     * The link and package name travel together in one UrlEvent.
     */
    @JavascriptInterface
    fun openUrl(link: String, packageName: String) = post(OpenUrlEvent(pageTag, UrlEvent(link, packageName)))

    /**
     * event is JSON describing a CalenderEvent.
     */
    @JavascriptInterface
    fun addCalendarReminder(event: String) =
        post(WebAddCalenderRemindEvent(pageTag, JsonUtils.fromJson(event, CalenderEvent::class.java)))

    @JavascriptInterface
    fun requestLocation() = post(RequestLocationEvent(pageTag))

    @JavascriptInterface
    fun showRewardedVideoAd(adID: String) = post(ShowRewardedVideoAdEvent(pageTag, adID))

    @JavascriptInterface
    fun showInterstitialAd() = post(ShowInterstitialAdEvent(pageTag))

    @JavascriptInterface
    fun closePage() = post(CloseWebPageEvent(pageTag))

    @JavascriptInterface
    fun refreshPage() = post(RefreshWebPageEvent(pageTag))

    /**
     * Both flags are posted unchanged, and the listener decides what the back key does.
     */
    @JavascriptInterface
    fun setBackIntercept(needIntercept: Boolean, goBackNow: Boolean) =
        post(WebViewBackInterceptEvent(pageTag, needIntercept, goBackNow))

    @JavascriptInterface
    fun logout() = post(UserWebLogoutEvent(pageTag))
}
