/*
 * Starts the app's third-party services in the phases BaseAppInitializer drives. preInit registers
 * the router, pre-initializes push, and runs initSdks only when canInit allows. onInit sets
 * logging and tracking, starts the ad SDK behind the same canInit check, and queues a one-time
 * idle task that warms the WebView pool. initThirdParty repeats the SDK and ad setup directly. On
 * both paths initSdks runs before initAdSdk, so the WebView data directory suffix is set before
 * getUserAgent builds a WebView.
 */
package app.config

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.os.MessageQueue
import android.os.Process

import app.core.ad.manager.AnalyticsManager
import app.core.ad.sdk.config.AdSdkConfig
import app.core.main.ad.task.DefaultStartupTask
import app.core.main.base.log.AppLogger
import app.core.main.base.log.track.AppTracker
import app.core.main.base.router.ModuleRouter
import app.core.main.config.channel.ChannelInfo
import app.core.main.config.login.state.OneKeyLoginState
import app.startup.config.Hosts
import app.core.main.config.net.link.SatelLinkManager
import app.web.bridge.WebViewPool
import app.core.main.push.PushTokenStore
import app.core.main.taobao.TaobaoInitializer

import cn.briletia.core.manager.NebulaeManager
import cn.briletia.gumpert.common.base.BaseAppInitializer
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.RedirectActivity
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.utils.BlacklordRouter

import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.WebView
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent

import sdk.login.onekey.OneKeyLoginSdk

object MainAppInitializer : BaseAppInitializer() {

    override fun preInit(application: BaseApplication) {
        // 添加路由服务
        ModuleRouter.register(BlacklordRouter)
        val umAppKey = application.getString(R.string.ummeng_app_key)
        val appName = application.getString(com.qq.e.R.string.app_name)
        // 友盟预初始化
        PushTokenStore.preInit(application, umAppKey, appName)
        // Everything above this check runs even when canInit refuses, so the router and push
        // pre-init are always done; the SDK setup below is skipped.
        if (!canInit(application)) return
        // 初始化各个三方
        initSdks(application)
    }

    override fun onInit(application: BaseApplication) {
        PushAgent.getInstance(application).setResourcePackageName("cn.briletia.gumpert.main")
        // 调试开关
        AppLogger.setEnabled(application.getString(R.string.log_enable) == "true")
        AppTracker.init(application)

        // 初始化广告SDK
        if (canInit(application)) {
            initAdSdk(application)
        }
        // 预加载WebView
        Looper.myQueue().addIdleHandler(MessageQueue.IdleHandler { preInitWebView() })
    }

    private fun preInitWebView(): Boolean {
        WebViewPool.preInit()
        AppLogger.log("AppWebViewPool", "preInit")
        // Returning false makes the MessageQueue drop this idle handler after one run, so the pool
        // is pre-initialized only once.
        return false
    }

    private fun initAdSdk(application: Application) {
        AnalyticsManager.setChannel(ChannelInfo.channel)
        NebulaeManager.init(
            application,
            SatelLinkManager.appId,
            SatelLinkManager.appKey,
            SatelLinkManager.appSecret,
            application.getString(com.qq.e.R.string.app_name),
            application.getString(R.string.weixin_key),
            getUserAgent(),
            !Hosts.isOnlineMode
        )
        // The timeout is 5000 ms, which is five seconds.
        AnalyticsManager.setTimeoutMillis(5000L)
        AdSdkConfig.Switches.setEnabled(true)
        // 广告位ID
        AnalyticsManager.setAdPlacementIds(
            mapOf(
                "ad_banner" to if (NebulaeManager.isDebugMode()) "YOUR_AD_BANNER_ID_1" else "YOUR_AD_BANNER_ID_2",
                "ad_splash" to if (NebulaeManager.isDebugMode()) "YOUR_AD_SPLASH_ID_1" else "YOUR_AD_SPLASH_ID_2",
                "ad_native_express" to if (NebulaeManager.isDebugMode()) "YOUR_AD_NATIVE_EXPRESS_ID_1" else "YOUR_AD_NATIVE_EXPRESS_ID_2",
                "ad_inter" to if (NebulaeManager.isDebugMode()) "YOUR_AD_INTER_ID_1" else "YOUR_AD_INTER_ID_2"
            )
        )
        AnalyticsManager.addTask(DefaultStartupTask())
    }

    private fun initUmeng(application: Application) {
        val pushKey = application.getString(R.string.ummeng_app_key)
        val channel = ChannelInfo.channel
        val pushSecret = application.getString(R.string.ummeng_push_secert)
        val weixinAppId = application.getString(R.string.weixin_key)
        val weixinAppSecret = application.getString(R.string.weixin_secert)
        // The trailing lambda receives the URL of an offline push message and opens
        // RedirectActivity with that URL, asking it to show the splash first.
        PushTokenStore.init(
            application,
            pushKey,
            channel,
            pushSecret,
            weixinAppId,
            weixinAppSecret,
            "${application.packageName}.fileprovider"
        ) { url: String ->
            AppLogger.log("OfflinePushActivityLog", "OnReceiveOfflineMessage")
            val intent = Intent(BaseApplication.CONTEXT, RedirectActivity::class.java)
            intent.putExtra("push_target_url", url)
            intent.putExtra("need_show_splash", true)
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            BaseApplication.CONTEXT.startActivity(intent)
        }
        // 2 * 60 * 1000 = 120000 ms, so the session continuation window is two minutes.
        MobclickAgent.setSessionContinueMillis(2 * 60 * 1000L)
    }

    fun initTaobao(application: Application) {
        val appName = application.getString(com.qq.e.R.string.app_name)
        val appKey = application.getString(R.string.tb_appkey)
        TaobaoInitializer.init(application, appName, R.mipmap.ic_launcher, appKey)
    }

    private fun initOneKeyLogin(application: Application) {
        OneKeyLoginSdk.getInstance().init(application, "YOUR_ONE_KEY_LOGIN_APP_ID", this::onOneKeyLoginResult)
    }

    fun onOneKeyLoginResult(code: Int, result: String) {
        AppLogger.log("OneKeyLoginManager", "$code    $result")
        // Only code 1022 marks one-key login as initialized and starts the phone-info fetch; every
        // result, including other codes, is only logged.
        if (code == 1022) {
            OneKeyLoginState.setInitSuccess(true)
            OneKeyLoginSdk.getInstance().getPhoneInfo(GetPhoneInfoListener(this::onPhoneInfoResult))
        }
    }

    private fun getCurrentProcessName(context: Context?): String? {
        context ?: return null
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The loop returns the name of the entry whose pid matches this process, or null when no
        // entry matches.
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    private fun getUserAgent(): String {
        // A WebView is built here only to read its default user agent string, which initAdSdk
        // passes to NebulaeManager.
        return WebView(BaseApplication.CONTEXT).settings.userAgentString
    }

    fun onPhoneInfoResult(code: Int, result: String?) {
        OneKeyLoginState.setPhoneInfoFetched(true)
    }

    private fun initTbsSettings() {
        val map = HashMap<String, Any>()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true

        QbSdk.initTbsSettings(map)
    }

    private fun setWebViewDataSuffix() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 非主进程使用独立的WebView数据目录
            val processName = getCurrentProcessName(BaseApplication.CONTEXT)
            // The main process keeps the default data directory. Any other process with a known
            // name gets its own name as the suffix: for package pkg, process pkg:web gets suffix
            // pkg:web, while process pkg gets none.
            if (BaseApplication.CONTEXT.packageName != processName && processName != null) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    override fun initThirdParty() {
        // initSdks runs first so that the TBS settings and the data suffix are in place before
        // initAdSdk creates a WebView.
        initSdks(BaseApplication.CONTEXT)
        initAdSdk(BaseApplication.CONTEXT)
    }

    override fun postInit(application: BaseApplication) {
    }

    /**
     * The TBS settings and the WebView directory suffix come first, ahead of the other SDKs here
     * and ahead of any later initAdSdk call.
     */
    fun initSdks(application: Application) {
        //初始化TBS参数
        initTbsSettings()
        //设置WebView文件目录隔离
        setWebViewDataSuffix()
        initTaobao(application)
        // 初始化一键登录SDK
        initOneKeyLogin(application)
        // 初始化友盟SDK
        initUmeng(application)
    }

    fun initBugly(application: Application) {
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
        Bugly.setAppChannel(application, ChannelInfo.channel)
        Bugly.init(application, application.getString(R.string.bugly_app_id), true)
    }

}
