// Stand-in for AMap's com.amap.api.location.AMapLocationClient (+ AMapLocationListener): takes the platform LocationManager's last known fix and answers once.
package com.amap.api.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

fun interface AMapLocationListener {
    fun onLocationChanged(location: AMapLocation)
}

class AMapLocationClient(private val context: Context) {

    private var listener: AMapLocationListener? = null

    fun setLocationListener(listener: AMapLocationListener) { this.listener = listener }

    /** Errors as AMap numbers them: 12 = no location permission, 4 = no fix. */
    @SuppressLint("MissingPermission")
    fun startLocation() {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val result = try {
            lm.getProviders(true).firstNotNullOfOrNull { lm.getLastKnownLocation(it) }?.let { AMapLocation(it) }
                ?: AMapLocation(Location("")).apply { errorCode = 4 }
        } catch (e: SecurityException) {
            AMapLocation(Location("")).apply { errorCode = 12 }
        }
        Handler(Looper.getMainLooper()).post { listener?.onLocationChanged(result) }
    }

    fun stopLocation() {}
}
