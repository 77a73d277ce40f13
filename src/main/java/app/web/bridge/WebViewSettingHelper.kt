package app.web.bridge

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.ecommerce.event.TBAuthResultEvent
import cn.briletia.gumpert.main.event.LocationChangedEvent
import cn.briletia.gumpert.main.event.RequestLocationEvent
import cn.briletia.gumpert.main.events.OpenUrlEvent
import cn.briletia.gumpert.main.events.WebAddCalenderRemindEvent
import cn.briletia.gumpert.main.utils.calender.CalenderEvent
import cn.briletia.gumpert.main.web.WebViewLifeCycle
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import app.ad.thirdparty.bridge.ThirdPartyAdJsBridge
import app.ad.satellink.SatelLinkJsBridge
import app.common.utils.dialog.DialogHelper
import app.common.utils.permission.runtime.request
import app.core.main.base.log.AppLogger
import app.common.utils.AppInfoUtils
import app.commission.bridge.CommissionJsBridge
import app.dialog.LoginManager
import app.web.utils.calendar.CalendarHelper
import app.web.utils.LocationHelper
import app.web.utils.UrlUtils
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class WebViewSettingHelper : WebViewLifeCycle {

    /**
     * Set only at the end of attach; flushPendingUrl reads it.
     */
    private var initialized = false
    private var activity: FragmentActivity? = null
    private lateinit var mWebView: WebView
    private lateinit var mWebViewClient: WebViewClient
    var pendingUrl = ""
    /**
     * Stores the URL as passed to loadUrl, before UrlUtils adds its parameters, so
     * reloadCurrentUrl runs the same transformation again.
     */
    private var currentUrl = ""
    /**
     * A fresh random id per attach; bus events carry a pageTag and are acted on only when it
     * equals this one, so events meant for another page are ignored.
     */
    private var pageTag: UUID? = null
    private var userAgent = ""
    var callbackHolder = JsCallbackHolder()
    private var tag = "111"

    companion object {
        const val TAG = "WebViewSettingHelper"

        /**
         * Semicolon-separated hosts that receive the session cookie and the JS bridges;
         * syncCookies matches them case-insensitively, either exactly or as a parent domain.
         */
        const val whiteListDomains =
                "ai.brand-one.example;ai-test.brand-one.example;u.brand-one.example;qm.brand-two.example;qm-test.brand-two.example;qm.brand-three.example;qm-test.brand-three.example"
    }

    fun getTag(): String {
        return tag
    }

    fun setTag(tag: String) {
        this.tag = tag
    }

    fun reset() {
        // The cast requires the WebView to still be in a container, so reset must come after
        // attach and must not run twice.
        mWebView.stopLoading()
        (mWebView.parent as ViewGroup).removeView(mWebView)
        // Loading an empty document and clearing history leaves nothing for goBack to return to.
        // Dropping pageTag makes later bus events fail the tag check.
        mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
        mWebView.clearHistory()
        activity = null
        pageTag = null
        callbackHolder = JsCallbackHolder()
    }

    fun reloadCurrentUrl() {
        loadUrl(currentUrl)
    }

    override fun onPause() {
        mWebView.onPause()
    }

    override fun onResume() {
        mWebView.onResume()
    }

    private fun setCurrentUrl(currentUrl: String) {
        this.currentUrl = currentUrl
    }

    fun attach(
        activity: FragmentActivity,
        lifecycleOwner: LifecycleOwner,
        shouldUseDefaultUA: Boolean,
        container: ViewGroup,
        callbacks: JsCallbackHolder.() -> Unit
    ) {
        // Order matters here: the client and settings must be in place before the view is added.
        // applyUserAgent must follow initSettings because it edits the agent string the settings
        // already hold.
        this.pageTag = UUID.randomUUID()
        this.activity = activity
        this.mWebView = WebView(activity)

        initWebViewClient()
        initSettings()
        initChromeClient()

        container.addView(mWebView)
        // Lets the caller fill callbackHolder with its handlers before any page is loaded.
        callbacks(callbackHolder)
        applyUserAgent(shouldUseDefaultUA)
        observeEvents(lifecycleOwner)

        initialized = true
    }

    private fun loadUrlInternal(url: String) {
        // If the transformed URL is blank, nothing loads and cookies are left untouched.
        val mUrl = UrlUtils.addSourceAndFullScreen(url)
        if (StringUtils.isBlank(mUrl)) return
        syncCookies(mUrl)
        val extra = HashMap<String, String>()
        // Sends the page currently shown as Referer, or an empty header on the first load when the
        // WebView has no URL yet.
        extra["Referer"] = mWebView.url ?: ""
        mWebView.loadUrl(mUrl, extra)
    }

    /**
     * 同步cookie到webview
     */
    private fun syncCookies(url: String) {
        val uri = Uri.parse(url) ?: return
        val host = uri.host
        if (StringUtils.isBlank(host)) return
        val domain = ";domain=${host}"
        val whiteList = whiteListDomains.split(Regex(";"))
        // All cookies are cleared before every load, so a host outside the whitelist loads without
        // the session cookie.
        CookieManager.getInstance().removeAllCookie()
        for (singleDomain in whiteList) {
            // A host such as "a.b.example" matches an entry "b.example" through the
            // ".$singleDomain" suffix, while "xb.example" does not. The loop stops at the first
            // match.
            if (host!!.equals(singleDomain, ignoreCase = true) ||
                    host.endsWith(".$singleDomain", ignoreCase = true)) {
                CookieManager.getInstance().setCookie(
                        url,
                        "__vcard_sid__=${LoginManager.getSid()};path=/${domain}"
                )
                // Bridges are registered only for whitelisted hosts. This needs activity to be
                // non-null, so it fails after reset or before attach.
                addJsBridges(activity!!)
                break
            }
        }
    }

    fun loadUrl(url: String) {
        setCurrentUrl(url)
        loadUrlInternal(url)
    }

    fun getPageTag() = pageTag

    fun goBack(): Boolean {
        // Returns true when the back step was consumed, so the caller can fall back to its own
        // back handling when it gets false.
        return if (mWebView.canGoBack()) {
            mWebView.goBack()
            true
        } else {
            false
        }
    }

    private fun buildUserAgentSuffix(): String {
        // Produces " weiche__<versionName>/<versionCode> PhoneType_<brand>; <display>", appended
        // to the kernel's agent string.
        return " weiche__${AppInfoUtils.getVersionName(BaseApplication.getApp())}/${AppInfoUtils.getVersionCode(BaseApplication.getApp())}" +
                " PhoneType_${Build.BRAND}; ${Build.DISPLAY}"
    }

    private fun applyUserAgent(shouldUseDefaultUserAgent: Boolean) {
        mWebView.settings.let {
            if (shouldUseDefaultUserAgent) {
                // keep only the part before the X5 kernel's own suffix
                it.userAgentString = it.userAgentString.split("MQQBrowser/")[0]
            } else {
                it.userAgentString = it.userAgentString + buildUserAgentSuffix()
            }

            AppLogger.d(TAG, "USERAGENT: ${it.userAgentString}")
        }
    }

    fun flushPendingUrl() {
        // Returns early only when both conditions hold; otherwise it dispatches on the prefix.
        if (!initialized && StringUtils.isBlank(pendingUrl)) return
        when {
            // "reload" routes currentUrl back through the WebViewClient's override logic rather
            // than calling loadUrl directly.
            pendingUrl.startsWith("reload") -> mWebViewClient.shouldOverrideUrlLoading(
                mWebView, currentUrl
            )
            pendingUrl.startsWith("http://") || pendingUrl.startsWith("https://") -> mWebViewClient.shouldOverrideUrlLoading(
                mWebView, pendingUrl
            )
            pendingUrl.startsWith("func://") -> invokeJs(
                pendingUrl.substring(
                    "func://".length
                )
            )
        }
        // Cleared after dispatch so each pending action runs at most once, including prefixes that
        // matched no branch.
        pendingUrl = ""
    }

    private fun initWebViewClient() {
        mWebViewClient = ViewClient(this)
        mWebView.webViewClient = mWebViewClient
    }

    private fun initChromeClient() {
        mWebView.webChromeClient = ChromeClient(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initSettings() {
        mWebView.settings.let { settings ->
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            settings.allowContentAccess = true
            settings.allowFileAccess = true
            settings.databaseEnabled = true
            settings.domStorageEnabled = true
            settings.setAppCacheEnabled(true)
            settings.javaScriptEnabled = true
            settings.builtInZoomControls = false
            settings.setSupportZoom(false)
            settings.setGeolocationEnabled(true)
            settings.mediaPlaybackRequiresUserGesture = false
            // Mixed content is refused, and both file-URL cross-access flags are off, even though
            // plain file access is on.
            settings.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
            settings.useWideViewPort = true
            settings.javaScriptCanOpenWindowsAutomatically = true
            settings.allowFileAccessFromFileURLs = false
            settings.allowUniversalAccessFromFileURLs = false

            settings.loadsImagesAutomatically = true
            // Captures the kernel's agent before applyUserAgent changes it.
            userAgent = settings.userAgentString
        }

        mWebView.setDownloadListener { url, _, _, _, _ ->
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            activity?.startActivity(intent)
        }
    }

    private fun onRequestLocation() {
        this.activity?.let {
            LocationHelper.requestLocation(it)
        }
    }

    private fun observeEvents(lifecycleOwner: LifecycleOwner) {
        // Observers are bound to lifecycleOwner, so they stop when it is destroyed; each handler
        // filters by pageTag except onLocationChanged.
        LiveEventBus.get(TBAuthResultEvent::class.java)
                .observe(lifecycleOwner, this::onTbAuthResult)
        LiveEventBus.get(RequestLocationEvent::class.java)
                .observe(lifecycleOwner, this::onRequestLocationEvent)
        LiveEventBus.get(LocationChangedEvent::class.java)
                .observe(lifecycleOwner, this::onLocationChanged)
        LiveEventBus.get(WebAddCalenderRemindEvent::class.java)
                .observe(lifecycleOwner, this::onAddCalendarRemind)
        LiveEventBus.get(OpenUrlEvent::class.java)
                .observe(lifecycleOwner, this::onOpenUrl)
    }

    private fun onTbAuthResult(result: TBAuthResultEvent) {
        if (result.pageTag == this.pageTag) {
            // All three arguments are strings, so the call looks like
            // tbLoginCallback('true','<result>','<code>').
            invokeJs(
                "tbLoginCallback", result.isSuccess.toString(), result.result, result.code.toString()
            )
        }
    }

    private fun onRequestLocationEvent(result: RequestLocationEvent) {
        if (result.pageTag == this.pageTag) {
            onRequestLocation()
        }
    }

    private fun onLocationChanged(result: LocationChangedEvent) {
        // Unlike the other handlers this has no pageTag check, so every attached helper forwards
        // each location to its page with code 1.
        val json = JSONObject()
        try {
            json.put("lng", result.aMapLocation.longitude)
            json.put("lat", result.aMapLocation.latitude)
            json.put("code", 1)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        invokeJs("getLocationCompletion", json.toString())
    }

    private fun onAddCalendarRemind(result: WebAddCalenderRemindEvent) {
        if (result.pageTag == this.pageTag) {
            addCalendarReminder(result.calenderEvent)
        }
    }

    private fun onOpenUrl(result: OpenUrlEvent) {
        if (result.pageTag == this.pageTag) {
            try {
                val intent: Intent? = Intent.parseUri(result.urlEvent.link, Intent.URI_INTENT_SCHEME)
                // The browsable category is added and component and selector are cleared, so only
                // implicit resolution among browsable activities can pick the target.
                intent!!.addCategory(Intent.CATEGORY_BROWSABLE)
                intent.component = null
                intent.selector = null
                if (intent.resolveActivity(BaseApplication.getApp().packageManager) != null) {
                    // NEW_TASK is needed because the activity starts from the application context,
                    // not an Activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    BaseApplication.getApp().startActivity(intent)
                    invokeJs("callbackOpenURL", 1)
                } else {
                    invokeJs("callbackOpenURL", 0)
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Parse errors or start failures report 0 to the page, the same as an unresolved
                // intent.
                invokeJs("callbackOpenURL", 0)
            }
        }
    }

    private fun addJsBridges(activity: Activity) {
        // The three tagged bridges need a pageTag, while SatelLinkJsBridge is registered
        // regardless. This runs on every whitelisted load, so the same names are registered again
        // each time.
        if (pageTag != null) {
            mWebView.addJavascriptInterface(
                NativeJsBridge(pageTag!!), "WeicheJSBridge"
            )
            mWebView.addJavascriptInterface(
                CommissionJsBridge(activity, pageTag!!),
                "CommissionJSBridge"
            )
            mWebView.addJavascriptInterface(
                ThirdPartyAdJsBridge(
                    pageTag!!, activity, JsBridgeListener(this)
                ), "ThirdPartyAdJsBridge"
            )
        }
        mWebView.addJavascriptInterface(SatelLinkJsBridge(), "SatelLinkJsBridge")
    }

    /**
     * Strings are wrapped in single quotes as-is, other values use toString. For example,
     * ("callbackAddReminder", 1) evaluates "javascript:callbackAddReminder(1)", and ("f", "a", 2)
     * evaluates "javascript:f('a',2)".
     */
    fun invokeJs(method: String, vararg params: Any) {
        val finalParams = StringBuilder()
        for ((i, p) in params.withIndex()) {
            if (p is String) {
                finalParams.append("'").append(p).append("'")
            } else {
                finalParams.append(p)
            }

            if (i != params.size - 1) {
                finalParams.append(",")
            }
        }

        AppLogger.d(TAG, "invoke js $method $finalParams")
        // The evaluation result is discarded; invokeJs only pushes data into the page.
        mWebView.evaluateJavascript("javascript:$method($finalParams)") {
            ignoreCallback(it)
        }
    }

    private fun ignoreCallback(it: String) {
        // ignore
    }

    private fun addCalendarReminder(event: CalenderEvent) {
        activity?.let { activity ->
            request(activity, arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)) {
                onGranted {
                    // A return of -1L from addReminder counts as failure and reports 0; any other
                    // id reports 1.
                    if (CalendarHelper.addReminder(activity, event) == -1L) {
                        invokeJs("callbackAddReminder", 0)
                    } else {
                        invokeJs("callbackAddReminder", 1)
                    }
                }
                onDenied {
                    invokeJs("callbackAddReminder", 0)
                }
                onShowRationale { request ->
                    DialogHelper.showDialog(activity,
                            DialogInterface.OnClickListener { _, _ -> request.proceed() },
                            DialogInterface.OnCancelListener { }, *request.permissions.toTypedArray())
                }
                onNeverAskAgain {
                    invokeJs("callbackAddReminder", 0)
                }
            }
        }
    }

    fun destroy() {
        // reset detaches the view and drops page state first; after destroy the WebView must not
        // be used, and attach must run again to create a new one.
        reset()
        mWebView.removeAllViews()
        CookieManager.getInstance().removeSessionCookie()
        mWebView.destroy()
    }

}
