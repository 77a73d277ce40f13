package cn.briletia.gumpert.main.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import cn.briletia.gumpert.main.R
import app.core.main.base.router.ModuleRouter

/** The app's router: web pages and deep links go through [RedirectUtils]. */
object BlacklordRouter : ModuleRouter.Router {

    override fun open(context: Context, url: String) {
        RedirectUtils.redirect(context, url)
    }

    /** The screen for a link the page does not load itself: the app's own deep link, or another app's scheme. */
    fun buildIntent(activity: Activity, uri: String): Intent {
        val parsed = Uri.parse(uri)
        val own = if (uri.startsWith(activity.getString(R.string.deep_link_scheme))) {
            RedirectUtils.getIntentByUrl(activity, parsed)
        } else null
        return own ?: Intent(Intent.ACTION_VIEW, parsed)
    }
}
