/*
 * Registers the device with the push SDK and stores the returned token in the app_settings
 * preferences, where getPushToken reads it back. Incoming message URLs go to the handler passed to
 * init.
 */
package app.core.main.push

import android.app.Application
import android.content.Context
import app.core.base.common.utils.storage.prefs.SharedPreferencesUtil
import app.core.main.base.log.AppLogger
import cn.briletia.gumpert.common.base.BaseApplication
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent

/** Push registration: keeps the device token the push SDK gives, and hands message URLs to the app. */
object PushTokenStore {

    private const val KEY_TOKEN = "push_token"

    /**
     * Only logs; nothing is set up here.
     */
    fun preInit(application: BaseApplication, umAppKey: String, appName: String) {
        AppLogger.log("PushTokenStore", "preInit $appName $umAppKey")
    }

    fun init(
        application: Application, pushKey: String, channel: String, pushSecret: String,
        weixinAppId: String, weixinAppSecret: String, fileProviderAuthority: String,
        onOfflineMessage: (url: String) -> Unit
    ) {
        AppLogger.log("PushTokenStore", "init $pushKey $channel wx=$weixinAppId provider=$fileProviderAuthority")
        val agent = PushAgent.getInstance(application)
        agent.setMessageHandler(onOfflineMessage)
        agent.register(object : IUmengRegisterCallback {
            // getPushToken returns an empty string until a registration has succeeded.
            override fun onSuccess(deviceToken: String) = SharedPreferencesUtil.put(application, KEY_TOKEN, deviceToken)

            override fun onFailure(code: String, desc: String) = AppLogger.log("PushTokenStore", "register failed $code $desc")
        })
    }

    /**
     * The cast relies on the stored value being a string, which holds while only onSuccess writes
     * this key.
     */
    fun getPushToken(context: Context): String = SharedPreferencesUtil.get(context, KEY_TOKEN, "") as String
}
