// Stand-in for the Umeng push SDK's com.umeng.message.PushAgent: a device token kept on the device, and the handler that agoo receivers hand message URLs to.
package com.umeng.message

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.util.UUID

class PushAgent private constructor(private val context: Context) {

    private var messageHandler: ((url: String) -> Unit)? = null

    /** Where notification art is looked up; the stand-in draws no notifications. */
    fun setResourcePackageName(name: String) {}

    /** Gives the device token (made once, then kept) to [callback] on the main thread. */
    fun register(callback: IUmengRegisterCallback) {
        val prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE)
        val token = prefs.getString("device_token", null) ?: UUID.randomUUID().toString().replace("-", "").also {
            prefs.edit().putString("device_token", it).apply()
        }
        Handler(Looper.getMainLooper()).post { callback.onSuccess(token) }
    }

    /** [handler] receives the URL of each push message a receiver delivers. */
    fun setMessageHandler(handler: (url: String) -> Unit) { messageHandler = handler }

    fun deliverMessage(url: String) { messageHandler?.invoke(url) }

    companion object {
        private var instance: PushAgent? = null

        @JvmStatic
        fun getInstance(context: Context) = instance ?: PushAgent(context.applicationContext).also { instance = it }
    }
}

interface IUmengRegisterCallback {
    fun onSuccess(deviceToken: String)
    fun onFailure(code: String, desc: String)
}
