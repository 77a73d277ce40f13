package org.chromium.base

import android.content.Context

/** Test double of the WebView's Chromium BuildInfo: reads the package name from inside getAll, as Chromium does. */
object BuildInfo {
    fun getAll(context: Context): String = context.packageName
}
