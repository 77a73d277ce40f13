/*
 * Hosts a pooled web page inside a tab, loading a stored URL and switching loading and error
 * overlays from the page's callbacks. The URL comes from setUrl or from the saved instance state.
 * onViewCreated takes a WebViewSettingHelper from WebViewPool, and initWebView attaches it and
 * loads the page. onDestroyView hands it back to the pool. Observers registered in bindData reload
 * the page on login, logout, user-info and city changes, and they show ads or a share dialog only
 * for events whose pageTag matches this helper's tag.
 */
package cn.briletia.gumpert.main.ui.web

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Lifecycle

import cn.briletia.gumpert.advertisment.event.ShowRewardedVideoAdEvent
import cn.briletia.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateErrorInfo
import cn.briletia.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateInfo
import cn.briletia.gumpert.main.event.SelectedCityChangedEvent
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.ShowInterstitialAdEvent
import cn.briletia.gumpert.main.event.UserInfoChangedEvent
import cn.briletia.gumpert.main.event.UserLoginEvent
import cn.briletia.gumpert.main.event.UserLogoutEvent
import cn.briletia.gumpert.main.events.WebShareContentUpdateEvent
import cn.briletia.gumpert.main.ui.BaseAppFragment
import cn.briletia.gumpert.main.utils.BlacklordRouter

import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus

import app.core.ad.manager.InterstitialAdManager
import app.core.ad.manager.RewardedVideoAdManager
import app.core.main.base.router.ModuleRouter
import app.core.main.base.log.AppLogger
import app.core.main.base.util.JsonUtils
import app.core.main.common.utils.view.ViewUtils
import app.startup.config.UrlConfig
import app.core.main.feature.page.web.InterstitialAdCallback
import app.core.main.feature.page.web.RewardedVideoAdCallback
import app.core.main.feature.share.ShareActionFactory
import app.core.main.feature.share.ShareDialogHelper
import app.web.bridge.WebViewPool
import app.web.bridge.WebViewSettingHelper

class WebTabFragment : BaseAppFragment() {
    /**
     * Taken from the shared pool for each view and handed back in onDestroyView.
     */
    private lateinit var mWebViewDelegate: WebViewSettingHelper
    /**
     * Target URL, set through setUrl or restored in onCreate; both the initial load and the retry
     * button load this value rather than the page currently shown.
     */
    private var mUrl: String = ""

    companion object {
        /**
         * Bundle key that onSaveInstanceState writes mUrl under and onCreate reads back.
         */
        const val RESTORE_URL = "RESTORE_URL"
    }

    /**
     * Registered as a property initializer so that registration happens while the fragment is
     * constructed. When the launched activity returns, whatever its result, the helper's
     * flushPendingUrl is called.
     */
    private val mJumpOutContract =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            mWebViewDelegate.flushPendingUrl()
        }

    override fun getPageName(): String = "权益卡Tab页"

    override fun getLayoutId(): Int = R.layout.fragment_web_tab

    override fun needImmersionBar(): Boolean = false

    override fun initView() {
        // The spinner is looked up inside loading_container, so both views must be present in the
        // layout.
        requireView().findViewById<View>(R.id.loading_container)
            .findViewById<ContentLoadingProgressBar>(R.id.progress_bar).show()
        ViewUtils.show(requireView().findViewById(R.id.loading_container))
        requireView().findViewById<View>(R.id.error_container).setOnClickListener {
            // Intentionally does nothing
        }
        // Retry reloads mUrl from scratch and swaps the error overlay for the loading overlay
        // before any page callback arrives.
        requireView().findViewById<TextView>(R.id.tv_retry).setOnClickListener {
            mWebViewDelegate.loadUrl(mUrl)
            ViewUtils.show(requireView().findViewById(R.id.loading_container))
            ViewUtils.hide(requireView().findViewById(R.id.error_container))
        }
        requireView().findViewById<TextView>(R.id.tv_service).setOnClickListener {
            ModuleRouter.openUrl(requireContext(), UrlConfig.errorServiceUrl)
        }
    }

    override fun bindData() {
        initEventListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving mUrl lets a recreated fragment load the same page without setUrl being called
        // again.
        outState.putString(
            RESTORE_URL,
            mUrl
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // get returns an untyped value that is cast to String. When there is no saved state or no
        // key, mUrl keeps its current value.
        savedInstanceState?.get(RESTORE_URL)?.let {
            mUrl = it as String
        }
    }

    /**
     * Every observer uses this fragment as its lifecycle owner. The four user and city events all
     * call reloadCurrentUrl, which reloads the page in the helper rather than mUrl.
     */
    private fun initEventListener() {
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) {
            mWebViewDelegate.reloadCurrentUrl()
        }
        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) {
            mWebViewDelegate.reloadCurrentUrl()
        }
        LiveEventBus.get(UserInfoChangedEvent::class.java).observe(this) {
            mWebViewDelegate.reloadCurrentUrl()
        }
        LiveEventBus.get(SelectedCityChangedEvent::class.java).observe(this) {
            mWebViewDelegate.reloadCurrentUrl()
        }
        LiveEventBus.get(ShowRewardedVideoAdEvent::class.java).observe(this) {
            // The pageTag check drops ad requests meant for other web pages that share the event
            // bus.
            if (it.pageTag == mWebViewDelegate.getPageTag()) {
                RewardedVideoAdManager.show(
                    requireActivity(),
                    it.adID,
                    RewardedVideoAdCallback(this)
                )
            }
        }
        LiveEventBus.get(ShowInterstitialAdEvent::class.java).observe(this) {
            if (it.pageTag == mWebViewDelegate.getPageTag()) {
                InterstitialAdManager.show(requireActivity(), InterstitialAdCallback(this))
            }
        }
        LiveEventBus.get(WebShareContentUpdateEvent::class.java).observe(this) {
            if (it.pageTag != mWebViewDelegate.getPageTag()) return@observe

            // The dialog opens only when the activity is attached, shareNow is set and the
            // fragment is resumed. Otherwise the event is dropped, not kept for later.
            if (activity != null
                && it.shareNow
                && lifecycle.currentState == Lifecycle.State.RESUMED
            ) {
                ShareDialogHelper.show(ShareActionFactory.create(requireActivity(), it.webShareContent), childFragmentManager)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The helper must be assigned before initWebView, which attaches and loads through it.
        // onPause, onResume and onDestroyView also rely on this assignment.
        mWebViewDelegate = WebViewPool.acquire()
        initWebView()
        AppLogger.log("AppWebViewPool", "onViewCreated $mWebViewDelegate")
    }

    private fun initWebView() {
        AppLogger.log(
            "WebTabFragment",
            "initWebView : $this  Url : $mUrl"
        )
        // With no activity attached, the attach and the load are both skipped, so mUrl is not
        // loaded.
        activity?.let { activity ->
            mWebViewDelegate.attach(
                activity,
                this,
                false,
                requireView().findViewById<FrameLayout>(R.id.webview_container),
                callbacks = {
                    onPageStarted {
                        // A new page shows the loading overlay and spinner and hides any earlier
                        // error. The lookups use safe calls.
                        requireView().findViewById<View>(R.id.loading_container)?.let { ViewUtils.show(it) }
                        requireView().findViewById<View>(R.id.loading_container)
                            ?.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)?.show()
                        requireView().findViewById<View>(R.id.error_container)?.let { ViewUtils.hide(it) }
                    }
                    onPageError {
                        // On error the error overlay replaces the loading overlay. onPageFinished
                        // hides only the error overlay, leaving the loading overlay to
                        // onProgressChanged.
                        requireView().findViewById<View>(R.id.error_container)?.let { ViewUtils.show(it) }
                        requireView().findViewById<View>(R.id.loading_container)?.let { ViewUtils.hide(it) }
                    }
                    onPageFinished {
                        requireView().findViewById<View>(R.id.error_container)?.let { ViewUtils.hide(it) }
                    }
                    openExternalUrl { uri, _ ->
                        val intent = BlacklordRouter.buildIntent(requireActivity(), uri)
                        // Launching through mJumpOutContract means the return from the external
                        // screen triggers flushPendingUrl.
                        mJumpOutContract.launch(intent)
                    }
                    onProgressChanged { progress ->
                        if (progress >= 80) {
                            requireView().findViewById<View>(R.id.loading_container)
                                ?.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)
                                ?.hide()
                            requireView().findViewById<View>(R.id.loading_container)?.let { ViewUtils.hide(it) }
                        }
                        requireView().findViewById<TextView>(R.id.tv_progress)?.text = progress.toString()
                    }
                }
            )
            mWebViewDelegate.loadUrl(mUrl)
            AppLogger.log(
                "WebTabFragment",
                "startLoadPage : $this  Url : $mUrl"
            )
        }
    }

    fun setUrl(url: String) {
        mUrl = url
    }

    override fun onPause() {
        super.onPause()
        // Forwards the fragment's pause and resume to the helper.
        mWebViewDelegate.onPause()
        AppLogger.log("AppWebViewPool", "onPause $mWebViewDelegate")
    }

    override fun onResume() {
        super.onResume()
        mWebViewDelegate.onResume()
        // Status bar styling is applied on each resume, because needImmersionBar returns false.
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        AppLogger.log("AppWebViewPool", "onResume $mWebViewDelegate")
    }

    /**
     * 向 H5 发送视频广告状态变化的
     */
    fun invokeVideoStateJs(state: Int, error: SdkVideoAdStateErrorInfo? = null) {
        // Calls the page's callbackShowRewardedVideoAd function with a JSON SdkVideoAdStateInfo
        // built from 0 and the given state. The error is copied in only when one is supplied.
        mWebViewDelegate.invokeJs(
            "callbackShowRewardedVideoAd",
            JsonUtils.toJson(SdkVideoAdStateInfo(0, state).apply {
                error?.let { this.error = it }
            })
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Returns the helper to the pool once the view is gone. The next onViewCreated acquires a
        // helper again and reattaches it.
        WebViewPool.release(mWebViewDelegate)
        AppLogger.log("AppWebViewPool", "onDestroyView $mWebViewDelegate")
    }
}
