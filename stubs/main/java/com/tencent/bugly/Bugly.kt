// Stand-in for Tencent Bugly's com.tencent.bugly.Bugly: no crash-report server here, so init and channel are only logged.
package com.tencent.bugly

import android.content.Context
import android.util.Log

object Bugly {
    @JvmStatic
    fun init(context: Context, appId: String, debug: Boolean) = Log.i("Bugly", "init $appId debug=$debug")

    @JvmStatic
    fun setAppChannel(context: Context, channel: String) = Log.i("Bugly", "channel $channel")
}
