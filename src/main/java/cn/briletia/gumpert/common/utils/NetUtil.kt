/*
 * Reads network state from system services through the application context.
 */
package cn.briletia.gumpert.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import cn.briletia.gumpert.common.base.BaseApplication

/** The network the device is on: the carrier's name and the kind of connection. */
object NetUtil {

    /**
     * value is the lowercase label for each type.
     */
    enum class ConnectionType(val value: String) { NONE("none"), WIFI("wifi"), MOBILE("mobile"), OTHER("other") }

    /**
     * Empty when the system reports no operator name.
     */
    fun getNetworkName(): String =
        (BaseApplication.CONTEXT.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkOperatorName ?: ""

    @Suppress("DEPRECATION")
    fun getConnectionType(): ConnectionType {
        val manager = BaseApplication.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Uses the deprecated NetworkInfo API, which needs the ACCESS_NETWORK_STATE permission.
        val info = manager.activeNetworkInfo
        return when {
            // No active network, or one that is not connected, counts as NONE; other transports,
            // such as ethernet, map to OTHER.
            info == null || !info.isConnected -> ConnectionType.NONE
            info.type == ConnectivityManager.TYPE_WIFI -> ConnectionType.WIFI
            info.type == ConnectivityManager.TYPE_MOBILE -> ConnectionType.MOBILE
            else -> ConnectionType.OTHER
        }
    }
}
