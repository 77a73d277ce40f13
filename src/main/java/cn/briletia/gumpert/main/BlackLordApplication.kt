/*
 * Application that runs MainAppInitializer setup in its onCreate, attachHooks and detachHooks
 * methods. When a stored flag equals 1, it returns an empty package name to Chromium's
 * BuildInfo.getAll. The flag is read from shared preferences in attachBaseContext, before onCreate
 * runs, and can be changed at runtime through setShowPackage.
 */
package cn.briletia.gumpert.main

import android.content.Context
import app.core.base.common.utils.storage.prefs.SharedPreferencesUtil
import app.config.MainAppInitializer
import cn.briletia.gumpert.common.base.BaseApplication

class BlackLordApplication : BaseApplication() {

    private var showPackage = 0

    fun setShowPackage(showPackage: Int) {
        this.showPackage = showPackage
    }

    override fun attachHooks() {
        MainAppInitializer.initSdks(this)
    }

    override fun detachHooks() {
        MainAppInitializer.initBugly(this)
    }

    fun getShowPackage(): Int {
        return showPackage
    }

    override fun onCreate() {
        super.onCreate()
        MainAppInitializer.initTaobao(this)
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // The default is 0, which leaves getPackageName unchanged. The cast assumes the stored
        // value is an Int.
        showPackage = SharedPreferencesUtil.get(this, "IS_SHOW_PACKAGE", 0) as Int
    }

    /**
     * 拦截webview 获取 getAll
     */
    override fun getPackageName(): String? {
        try {
            if (showPackage == 1) {
                // Only the first BuildInfo frame on the current stack decides the result. If that
                // frame is getAll, the name is empty; for any other method the loop stops and the
                // real name is returned.
                for (stackTrace in Thread.currentThread().stackTrace) {
                    if ("org.chromium.base.BuildInfo".equals(stackTrace.className, ignoreCase = true)) {
                        if ("getAll".equals(stackTrace.methodName, ignoreCase = true))
                            return ""
                        else
                            break
                    }
                }
            }
        } catch (e: Exception) {

        }
        return super.getPackageName()

    }


}
