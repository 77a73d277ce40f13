/*
 * The base for app startup steps: BaseApplication calls preInit, onInit and postInit on each
 * initializer in that order, and all are empty by default.
 */
package cn.briletia.gumpert.common.base

import android.app.ActivityManager
import android.content.Context
import android.os.Process

abstract class BaseAppInitializer {

    open fun preInit(application: BaseApplication) {}

    open fun onInit(application: BaseApplication) {}

    open fun postInit(application: BaseApplication) {}

    open fun initThirdParty() {}

    /** Third-party SDKs start only in the app's main process. */
    fun canInit(application: BaseApplication): Boolean {
        val manager = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // If the current process is not found in the list, the check passes.
        val process = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() } ?: return true
        return process.processName == application.packageName
    }
}
