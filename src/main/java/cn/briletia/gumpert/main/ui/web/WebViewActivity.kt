/*
 * WebViewActivity shows one web page in a helper it takes from WebViewPool when the activity
 * object is built, and gives it back in onDestroy. initView attaches the helper to the container
 * and loads EXTRA_URL. bindData listens on LiveEventBus for close, refresh, share, back-intercept
 * and logout events, and acts only on those whose pageTag equals this helper's. Back goes through
 * the page's history before finishing, unless the page has asked to take over the back key.
 */
package cn.briletia.gumpert.main.ui.web

import android.widget.FrameLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.core.main.feature.share.ShareActionFactory
import app.core.main.feature.share.ShareDialogHelper
import app.dialog.LoginManager
import app.web.bridge.WebViewPool
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.CloseWebPageEvent
import cn.briletia.gumpert.main.events.RefreshWebPageEvent
import cn.briletia.gumpert.main.events.UserWebLogoutEvent
import cn.briletia.gumpert.main.events.WebShareContentUpdateEvent
import cn.briletia.gumpert.main.events.WebViewBackInterceptEvent
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.utils.BlacklordRouter
import com.jeremyliao.liveeventbus.LiveEventBus

/** A web page opened by a link: EXTRA_URL, titled EXTRA_TITLE. */
class WebViewActivity : BaseAppActivity() {

    /**
     * The helper is acquired during field initialisation, so each activity instance holds exactly
     * one until onDestroy releases it.
     */
    private val helper = WebViewPool.acquire()
    /**
     * The launcher is registered as a field, before the activity starts, as activity result
     * registration requires. When the opened screen returns, the helper loads the URL it held
     * back.
     */
    private val jumpOut = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { helper.flushPendingUrl() }
    /**
     * Set only by WebViewBackInterceptEvent. While it is true, the system back key does nothing
     * here.
     */
    private var interceptBack = false

    override fun getLayoutId() = R.layout.activity_web_view

    override fun getPageName() = "网页"

    override fun getPageTitle() = intent.getStringExtra(EXTRA_TITLE) ?: getPageName()

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra(EXTRA_TITLE)
        findViewById<TextView>(R.id.tv_back).setOnClickListener { back() }
        // The external URL handler opens links the page does not load itself, through
        // BlacklordRouter.buildIntent, as an activity for a result. That way, returning triggers
        // flushPendingUrl.
        helper.attach(this, this, intent.getBooleanExtra(EXTRA_NEED_ORIGIN_UA, false), findViewById<FrameLayout>(R.id.webview_container)) {
            openExternalUrl { uri, _ -> jumpOut.launch(BlacklordRouter.buildIntent(this@WebViewActivity, uri)) }
        }
        // A missing EXTRA_URL loads an empty string.
        helper.loadUrl(intent.getStringExtra(EXTRA_URL) ?: "")
    }

    override fun bindData() {
        // The events are global, so each observer compares pageTag to act only for this page.
        LiveEventBus.get(CloseWebPageEvent::class.java).observe(this) { if (it.pageTag == helper.getPageTag()) finish() }
        LiveEventBus.get(RefreshWebPageEvent::class.java).observe(this) { if (it.pageTag == helper.getPageTag()) helper.reloadCurrentUrl() }
        LiveEventBus.get(WebShareContentUpdateEvent::class.java).observe(this) {
            if (it.pageTag == helper.getPageTag() && it.shareNow) {
                ShareDialogHelper.show(ShareActionFactory.create(this, it.webShareContent), supportFragmentManager)
            }
        }
        LiveEventBus.get(WebViewBackInterceptEvent::class.java).observe(this) {
            if (it.pageTag != helper.getPageTag()) return@observe
            interceptBack = it.needIntercept
            // The page can set the intercept flag and ask for an immediate back in one event.
            if (it.goBackNow) back()
        }
        LiveEventBus.get(UserWebLogoutEvent::class.java).observe(this) { if (it.pageTag == helper.getPageTag()) LoginManager.logout() }
    }

    /** Back goes back in the page first; the page may take the back key over (WebViewBackInterceptEvent). */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (!interceptBack) back()
    }

    private fun back() {
        // goBack returns false when there is no page history left, and only then does the activity
        // close.
        if (!helper.goBack()) finish()
    }

    /**
     * The helper's pause and resume follow the activity's, so the page stops and restarts with the
     * screen.
     */
    override fun onPause() {
        super.onPause()
        helper.onPause()
    }

    override fun onResume() {
        super.onResume()
        helper.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        WebViewPool.release(helper)
    }

    companion object {
        const val EXTRA_URL = "EXTRA_URL"
        const val EXTRA_TITLE = "EXTRA_TITLE"
        const val EXTRA_NEED_ORIGIN_UA = "EXTRA_NEED_ORIGIN_UA"
    }
}
