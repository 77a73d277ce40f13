/*
 * Debug logging behind a switch that starts off. Until setEnabled(true) is called, log and d write
 * nothing.
 */
package app.core.main.base.log

import android.util.Log

object AppLogger {

    private var enabled = false

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun log(tag: String, msg: String) {
        if (enabled) Log.d(tag, msg)
    }

    fun d(tag: String, msg: String) = log(tag, msg)
}
