/*
 * An Application base that stores itself as a static context and runs every initializer through
 * three phases, with the hooks wrapped around the middle phase.
 */
package cn.briletia.gumpert.common.base

import android.app.Application
import android.content.Context
import app.config.MainAppInitializer

open class BaseApplication : Application() {

    /** The app's initializers, run in order by [onCreate]. */
    open val initializers: List<BaseAppInitializer> = listOf(MainAppInitializer)

    open fun attachHooks() {}

    open fun detachHooks() {}

    override fun onCreate() {
        super.onCreate()
        // Set before any initializer runs, because code such as Hosts and NetUtil reads CONTEXT.
        CONTEXT = this
        initializers.forEach { it.preInit(this) }
        attachHooks()
        initializers.forEach { it.onInit(this) }
        detachHooks()
        initializers.forEach { it.postInit(this) }
    }

    companion object {
        lateinit var CONTEXT: BaseApplication

        fun getApp(): BaseApplication = CONTEXT

        fun getAppContext(): Context = CONTEXT.applicationContext
    }
}
