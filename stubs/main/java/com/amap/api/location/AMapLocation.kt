// Stand-in for AMap's com.amap.api.location.AMapLocation: a platform Location with AMap's error code and city.
package com.amap.api.location

import android.location.Location

class AMapLocation(location: Location) : Location(location) {
    /** 0 = a fix was found. */
    var errorCode = 0
    var city = ""
}
