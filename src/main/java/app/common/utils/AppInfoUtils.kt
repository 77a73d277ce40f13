/*
 * Each getter reads the system afresh, with nothing cached. The string getters give an empty
 * string, not null or an exception, when a value is absent or refused.
 */
package app.common.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import android.telephony.TelephonyManager
import androidx.core.content.pm.PackageInfoCompat
import java.net.NetworkInterface

/** App and device facts for the request headers; "" where the platform refuses one. */
@SuppressLint("HardwareIds", "MissingPermission")
object AppInfoUtils {

    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    fun getAppVersion(context: Context): String = getVersionName(context)

    /**
     * versionName can be null on the package info, so it falls back to an empty string.
     */
    fun getVersionName(context: Context): String = packageInfo(context).versionName ?: ""

    fun getVersionCode(context: Context): Long = PackageInfoCompat.getLongVersionCode(packageInfo(context))

    fun getMacAddress(context: Context): String = runCatching {
        // Each byte of the wlan0 address becomes two upper-case hex digits joined by colons, so
        // bytes 0x0A,0xFF give 0A:FF. A missing interface, a missing address or any exception
        // gives an empty string.
        NetworkInterface.getByName("wlan0")?.hardwareAddress?.joinToString(":") { "%02X".format(it) }
    }.getOrNull() ?: ""

    /**
     * A missing permission or a failing service gives an empty string, because runCatching absorbs
     * the exception.
     */
    fun getImsi(context: Context): String = runCatching { telephony(context).subscriberId }.getOrNull() ?: ""

    @Suppress("DEPRECATION")
    fun getImei(context: Context): String = runCatching { telephony(context).deviceId }.getOrNull() ?: ""

    private fun packageInfo(context: Context) = context.packageManager.getPackageInfo(context.packageName, 0)

    private fun telephony(context: Context) = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
}
