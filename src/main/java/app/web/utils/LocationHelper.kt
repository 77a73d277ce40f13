/*
 * Asks for fine-location permission and, once it is granted, runs a location client for a single
 * fix, whose result goes to the cache and the event bus.
 */
package app.web.utils

import android.Manifest
import androidx.fragment.app.FragmentActivity
import app.common.utils.permission.runtime.request
import app.location.LocationCache
import cn.briletia.gumpert.main.event.LocationChangedEvent
import com.amap.api.location.AMapLocationClient
import com.jeremyliao.liveeventbus.LiveEventBus

object LocationHelper {

    /** Takes one fix from the location SDK, keeps it in LocationCache and posts it as LocationChangedEvent. */
    fun requestLocation(activity: FragmentActivity) = request(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)) {
        onGranted {
            AMapLocationClient(activity.applicationContext).apply {
                setLocationListener {
                    // Stopped on the first callback, whether it succeeded or not, so only one fix
                    // is ever taken.
                    stopLocation()
                    // An errorCode of 0 is AMap's success; a failed fix is dropped without posting
                    // any event.
                    if (it.errorCode == 0) {
                        LocationCache.update(it)
                        LiveEventBus.get(LocationChangedEvent::class.java).post(LocationChangedEvent(it))
                    }
                }
                startLocation()
            }
        }
    }
}
