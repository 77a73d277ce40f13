package app.core.ads.banner

import android.view.View
import app.core.ad.manager.BannerAdListener
import app.core.main.common.utils.view.ViewUtils

/** Shows the ad container when a banner ad fills it and hides it on no fill or close. */
open class AdContainerListener(private val container: () -> View?) : BannerAdListener {

    override fun onAdLoaded() = toggle(true)

    override fun onAdFailed(code: Int, msg: String) = toggle(false)

    override fun onAdClosed() = toggle(false)

    private fun toggle(show: Boolean) {
        container()?.let { if (show) ViewUtils.show(it) else ViewUtils.hide(it) }
    }
}
