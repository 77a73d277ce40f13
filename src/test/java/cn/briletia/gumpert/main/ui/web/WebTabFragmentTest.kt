/*
 * Robolectric tests that host WebTabFragment, or WebViewActivity in the last test, and drive its
 * x5 view by hand. The platform WebView inside it is read through its Robolectric shadow for
 * loaded URLs, extra headers, JavaScript interfaces and the last evaluated script. Page events are
 * simulated by calling the x5 client callbacks directly, and page-to-app requests by calling
 * NativeJsBridge methods. Each step that posts work is followed by TestSupport.idle() before its
 * assertion. Any accessor that uses tab needs open() to have run first.
 */
package cn.briletia.gumpert.main.ui.web

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import app.dialog.LoginManager
import app.location.LocationCache
import app.startup.config.UrlConfig
import app.web.bridge.NativeJsBridge
import app.web.bridge.WebViewPool
import cn.briletia.gumpert.common.model.WeicheCity
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.event.SelectedCityChangedEvent
import cn.briletia.gumpert.main.testing.TestSupport
import cn.briletia.gumpert.main.utils.RedirectUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowResolveInfo

@RunWith(RobolectricTestRunner::class)
class WebTabFragmentTest {

    /**
     * A loopback page that gets neither the sid cookie nor the bridges, as the whitelist test
     * shows; white is a URL that gets both once navigated to.
     */
    private val page = "http://127.0.0.1:8765/page/privilege"
    private val white = "http://u.brand-one.example/page/card"
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var tab: WebTabFragment
    /**
     * The fragment's container holds the x5 view as child 0, and the x5 view in turn holds the
     * platform WebView as its child 0, which web shadows.
     */
    private val x5 get() = tab.requireView().findViewById<FrameLayout>(R.id.webview_container).getChildAt(0) as com.tencent.smtt.sdk.WebView
    private val web get() = shadowOf(x5.getChildAt(0) as WebView)
    /**
     * The cast fails while no bridge is registered, so tests call this only after the tab has
     * opened or navigated to a whitelisted URL.
     */
    private val bridge get() = web.getJavascriptInterface("WeicheJSBridge") as NativeJsBridge
    /**
     * Loading about:blank first means a later lastLoadedUrl that starts with page proves a new
     * load of the target.
     */
    private fun blank() = (x5.getChildAt(0) as WebView).loadUrl("about:blank")
    private fun shown(id: Int) = tab.requireView().findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Hosts the fragment in a bare AppCompatActivity; commitNow makes the view exist before idle()
     * runs the work it posted.
     */
    private fun open(url: String = page) {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        tab = WebTabFragment().apply { setUrl(url) }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        TestSupport.idle()
    }

    @Test
    fun tabLoadsItsTargetWithTheAppUserAgentAndReferer() {
        open()
        assertTrue(web.lastLoadedUrl.startsWith(page))
        // The first load carries an empty Referer; once a navigation is made from the page, the
        // page becomes the Referer.
        assertEquals("", web.lastAdditionalHttpHeaders["Referer"])
        // File URLs get no file or universal access, and mixed content is 1, the platform's
        // MIXED_CONTENT_NEVER_ALLOW.
        assertEquals(listOf(false, false, 1), x5.settings.run { listOf(allowFileAccessFromFileURLs, allowUniversalAccessFromFileURLs, mixedContentMode) })
        assertTrue(x5.settings.userAgentString.endsWith(" weiche__2.1.9/219 PhoneType_${android.os.Build.BRAND}; ${android.os.Build.DISPLAY}"))
        // The shadow never runs the client on its own, so calling shouldOverrideUrlLoading stands
        // in for a link followed on the page.
        x5.webViewClient!!.shouldOverrideUrlLoading(x5, "$page/next")
        assertTrue(web.lastAdditionalHttpHeaders["Referer"]!!.startsWith(page))
    }

    @Test
    fun onlyWhitelistedPagesGetTheSidCookieAndTheBridges() {
        TestSupport.login()
        open()
        assertNull(CookieManager.getInstance().getCookie(page))
        assertNull(web.getJavascriptInterface("WeicheJSBridge"))
        // Navigating to the whitelisted URL is what sets the cookie with the current sid and
        // registers all four bridges.
        x5.webViewClient!!.shouldOverrideUrlLoading(x5, white)
        assertTrue(CookieManager.getInstance().getCookie(white).contains("__vcard_sid__=${LoginManager.getSid()}"))
        listOf("WeicheJSBridge", "CommissionJSBridge", "ThirdPartyAdJsBridge", "SatelLinkJsBridge")
            .forEach { assertNotNull(web.getJavascriptInterface(it)) }
    }

    @Test
    fun overlaysFollowThePageAndServiceLinkOpens() {
        open()
        assertTrue(shown(R.id.loading_container))
        // At 50 the overlay stays and shows "50"; at 90 it is hidden, so the cut-off lies above 50
        // and at or below 90.
        x5.webChromeClient!!.onProgressChanged(x5, 50)
        assertEquals("50", tab.requireView().findViewById<TextView>(R.id.tv_progress).text)
        x5.webChromeClient!!.onProgressChanged(x5, 90)
        assertFalse(shown(R.id.loading_container))
        // -2 is the platform's ERROR_HOST_LOOKUP, reported for the tab's own page, which brings up
        // the error overlay.
        x5.webViewClient!!.onReceivedError(x5, -2, "offline", page)
        assertTrue(shown(R.id.error_container))
        blank()
        // Retry reloads the target after about:blank and hides the error overlay.
        tab.requireView().findViewById<View>(R.id.tv_retry).performClick()
        assertTrue(web.lastLoadedUrl.startsWith(page))
        assertFalse(shown(R.id.error_container))
        tab.requireView().findViewById<View>(R.id.tv_service).performClick()
        // The service link starts an activity whose EXTRA_URL is the configured error service URL.
        assertEquals(UrlConfig.errorServiceUrl, shadowOf(app).nextStartedActivity.getStringExtra("EXTRA_URL"))
    }

    @Test
    fun loginLogoutAndCityChangeReloadThePage() {
        open()
        // Login, logout and a city change are each checked on their own, with a blank load before
        // each so that every assertion proves that event's reload.
        listOf({ TestSupport.login() }, { LoginManager.logout() },
            { LiveEventBus.get(SelectedCityChangedEvent::class.java).post(SelectedCityChangedEvent(WeicheCity(2, "上海"))) }
        ).forEach {
            blank()
            it()
            TestSupport.idle()
            assertTrue(web.lastLoadedUrl.startsWith(page))
        }
    }

    @Test
    fun aRecreatedViewTakesAHelperNoOtherPageHolds() {
        // Repeats acquire().goBack() until one of the two calls throws.
        while (runCatching { WebViewPool.acquire().goBack() }.isSuccess) Unit
        open()
        val fm = tab.parentFragmentManager
        // Detaching destroys the fragment's view; a WebViewActivity is set up before the view is
        // rebuilt, and destroying it afterwards must leave exactly one child in the tab's
        // container.
        fm.beginTransaction().detach(tab).commitNow()
        val other = Robolectric.buildActivity(WebViewActivity::class.java).setup()
        fm.beginTransaction().attach(tab).commitNow()
        other.destroy()
        assertEquals(1, tab.requireView().findViewById<FrameLayout>(R.id.webview_container).childCount)
    }

    @Test
    fun shareNowShowsTheShareDialog() {
        open(white)
        // The second argument true asks for the share at once; the dialog is found under tag
        // "share" in the child fragment manager, with two list entries.
        bridge.share("""{"title":"权益卡","link":"$white"}""", true)
        TestSupport.idle()
        val dialog = (tab.childFragmentManager.findFragmentByTag("share") as DialogFragment).dialog as AlertDialog
        assertEquals(2, dialog.listView.adapter.count)
    }

    @Test
    fun locationRequestAnswersWithTheFix() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location("gps").apply { latitude = 31.5; longitude = 121.25 })
        open(white)
        bridge.requestLocation()
        TestSupport.idle()
        // The answer goes back as getLocationCompletion with lng 121.25, lat 31.5 and code 1, and
        // LocationCache keeps the same fix.
        assertEquals("javascript:getLocationCompletion('{\"lng\":121.25,\"lat\":31.5,\"code\":1}')", web.lastEvaluatedJavascript)
        assertEquals(31.5, LocationCache.location!!.latitude, 0.0)
    }

    @Test
    fun openUrlAndAdRequestsAnswerThePage() {
        open(white)
        bridge.openUrl("intent:#Intent;component=${app.packageName}/${WebViewActivity::class.java.name};end", "")
        TestSupport.idle()
        assertEquals("javascript:callbackOpenURL(0)", web.lastEvaluatedJavascript)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("tb://item")).addCategory(Intent.CATEGORY_BROWSABLE),
            ShadowResolveInfo.newResolveInfo("", "tb", "tb.Item"))
        bridge.openUrl("tb://item", "")
        TestSupport.idle()
        assertEquals("javascript:callbackOpenURL(1)", web.lastEvaluatedJavascript)
        bridge.showRewardedVideoAd("ad1")
        TestSupport.waitFor { web.lastEvaluatedJavascript.startsWith("javascript:callbackShowRewardedVideoAd") }
        assertTrue(web.lastEvaluatedJavascript.contains("\"state\":-1,\"error\":{\"code\""))
    }

    /**
     * Registered for authority com.android.calendar only partway through the calendar test; each
     * query returns one row with _id 1.
     */
    class Calendar : ContentProvider() {
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_id")).apply { addRow(arrayOf(1L)) }
        /**
         * Each insert is recorded in the companion list and answered with id 7 appended to the
         * given URI.
         */
        override fun insert(u: Uri, v: ContentValues?): Uri = ContentUris.withAppendedId(u, 7).also { inserted += v!! }
        override fun getType(u: Uri) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun calendarRequestAddsTheReminder() {
        shadowOf(app).grantPermissions(READ_CALENDAR, WRITE_CALENDAR)
        val event = """{"title":"开抢","startTime":1,"endTime":2,"remindMinutes":5}"""
        open(white)
        bridge.addCalendarReminder(event)
        TestSupport.idle()
        // With no calendar provider registered the request is answered with 0 and nothing is
        // inserted, so inserted[0] comes from the second request.
        assertEquals("javascript:callbackAddReminder(0)", web.lastEvaluatedJavascript)
        Robolectric.setupContentProvider(Calendar::class.java, "com.android.calendar")
        bridge.addCalendarReminder(event)
        TestSupport.idle()
        assertEquals("javascript:callbackAddReminder(1)", web.lastEvaluatedJavascript)
        assertEquals("开抢", inserted[0].getAsString("title"))
    }

    @Test
    fun httpLinkOpensWebViewActivityWithItsTitle() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // An http URL makes the redirect start WebViewActivity, which is then built from that
        // started intent and shows the given title.
        RedirectUtils.redirect(host, page, "权益说明")
        val activity = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals("权益说明", activity.findViewById<TextView>(R.id.tv_title).text)
        val x5 = activity.findViewById<FrameLayout>(R.id.webview_container).getChildAt(0) as com.tencent.smtt.sdk.WebView
        val web = shadowOf(x5.getChildAt(0) as WebView)
        assertTrue(web.lastLoadedUrl.startsWith(page))
        // The bridge is only there after this navigation to a whitelisted URL; closePage makes the
        // activity finish.
        x5.webViewClient!!.shouldOverrideUrlLoading(x5, white)
        (web.getJavascriptInterface("WeicheJSBridge") as NativeJsBridge).closePage()
        TestSupport.idle()
        assertTrue(activity.isFinishing)
    }

    companion object {
        /**
         * Kept in the companion so the test can read what the provider instance that Robolectric
         * creates has inserted.
         */
        val inserted = mutableListOf<ContentValues>()
    }
}
