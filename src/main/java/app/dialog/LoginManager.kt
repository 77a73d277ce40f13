/*
 * Stores the token, the sid and the user as JSON in the account preferences. After each change it
 * posts a login, logout or user-info event so observers can refresh.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.main.event.UserInfoChangedEvent
import cn.briletia.gumpert.main.event.UserLoginEvent
import cn.briletia.gumpert.main.event.UserLogoutEvent
import cn.briletia.gumpert.main.model.beans.UserInfo
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus

/** The signed-in session, kept in preferences so that it survives a restart. */
object LoginManager {

    private const val KEY_TOKEN = "access_token"
    private const val KEY_SID = "sid"
    private const val KEY_USER = "user_info"

    /**
     * The preferences are fetched on every access through BaseApplication.CONTEXT, which must be
     * set before any call.
     */
    private val prefs get() = BaseApplication.CONTEXT.getSharedPreferences("account", Context.MODE_PRIVATE)

    /**
     * A session saved with an empty token counts as logged out.
     */
    fun isLoggedIn(): Boolean = getAccessToken().isNotEmpty()

    fun login(activity: Activity) = startLogin(activity)

    fun startLogin(activity: Activity) {
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    fun isVip(): Boolean = getUserInfo()?.vip_status == 1

    fun isMember(): Boolean = isVip()

    /**
     * Parses the stored JSON on every call. With no user saved it returns null, and isVip then
     * returns false.
     */
    fun getUserInfo(): UserInfo? =
        prefs.getString(KEY_USER, null)?.let { Gson().fromJson(it, UserInfo::class.java) }

    fun saveUserInfo(user: UserInfo) {
        prefs.edit().putString(KEY_USER, Gson().toJson(user)).apply()
        LiveEventBus.get(UserInfoChangedEvent::class.java).post(UserInfoChangedEvent(user))
    }

    fun getAccessToken(): String = prefs.getString(KEY_TOKEN, "") ?: ""

    fun getSid(): String = prefs.getString(KEY_SID, "") ?: ""

    fun onLogin(token: String, sid: String, user: UserInfo) {
        prefs.edit().putString(KEY_TOKEN, token).putString(KEY_SID, sid)
            .putString(KEY_USER, Gson().toJson(user)).apply()
        LiveEventBus.get(UserLoginEvent::class.java).post(UserLoginEvent(user))
    }

    fun logout() {
        // Clears every key in the account preferences, not only the three above.
        prefs.edit().clear().apply()
        LiveEventBus.get(UserLogoutEvent::class.java).post(UserLogoutEvent())
    }
}
