package app.core.main.base.router

import android.content.Context

/** Opens a URL (web page or deep link) through the router the app registers. */
object ModuleRouter {

    interface Router {
        fun open(context: Context, url: String)
    }

    private var router: Router? = null

    fun register(router: Router) {
        this.router = router
    }

    fun open(context: Context, url: String) {
        router?.open(context, url)
    }

    fun openUrl(context: Context, url: String) = open(context, url)
}
