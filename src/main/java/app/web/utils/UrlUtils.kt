package app.web.utils

import android.net.Uri
import android.webkit.URLUtil

object UrlUtils {

    /** Marks a web link as opened in the app, full screen; other links and marked ones stay as they are. */
    fun addSourceAndFullScreen(url: String): String {
        if (!URLUtil.isNetworkUrl(url)) return url
        val uri = Uri.parse(url)
        if (uri.getQueryParameter("source") != null) return url
        return uri.buildUpon().appendQueryParameter("source", "app").appendQueryParameter("fullscreen", "1").build().toString()
    }
}
