package app.location

import android.location.Location
import cn.briletia.gumpert.common.model.WeicheCity

/** The user's city and last location fix, sent with every request. */
object LocationCache {

    var city: WeicheCity? = null

    var location: Location? = null
        private set

    fun update(location: Location) {
        this.location = location
    }
}
