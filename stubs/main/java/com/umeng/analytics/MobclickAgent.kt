// Stand-in for the Umeng analytics SDK's com.umeng.analytics.MobclickAgent: events are written to the log instead of sent.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    /** Sessions are not counted by the stand-in. */
    @JvmStatic
    fun setSessionContinueMillis(millis: Long) {}

    @JvmStatic
    fun onEvent(context: Context, eventId: String, map: Map<String, String>) = Log.i("MobclickAgent", "$eventId $map")
}
