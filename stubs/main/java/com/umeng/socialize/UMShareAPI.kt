// Stand-in for the Umeng share SDK's com.umeng.socialize.UMShareAPI: takes the WeChat result intent and hands its error code to the waiting share listener.
package com.umeng.socialize

import android.content.Context
import android.content.Intent

class UMShareAPI private constructor() {

    /** Set by whoever started a share; gets WeChat's errCode (0 = success). */
    var shareListener: ((errCode: Int) -> Unit)? = null

    fun handleIntent(intent: Intent?) {
        val code = intent?.getIntExtra("_wxapi_baseresp_errcode", Int.MIN_VALUE) ?: return
        if (code != Int.MIN_VALUE) shareListener?.invoke(code).also { shareListener = null }
    }

    companion object {
        private val instance = UMShareAPI()

        @JvmStatic
        fun get(context: Context) = instance
    }
}
