package app.core.base.common.utils.storage.prefs

import android.content.Context

/** App settings that must be readable before the application is created (attachBaseContext). */
object SharedPreferencesUtil {

    private fun prefs(context: Context) = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    fun get(context: Context, key: String, default: Any): Any = prefs(context).all[key] ?: default

    fun put(context: Context, key: String, value: Any) {
        val editor = prefs(context).edit()
        if (value is Int) editor.putInt(key, value) else editor.putString(key, value.toString())
        editor.apply()
    }
}
