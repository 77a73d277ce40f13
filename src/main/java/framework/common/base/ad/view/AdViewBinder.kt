package framework.common.base.ad.view

import app.core.main.base.log.track.AppTracker
import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAd
import cn.briletia.gumpert.advertisment.widget.CoordinateImageView

/** Binds an ad to the view showing it: reports the impression. */
object AdViewBinder {
    fun bind(view: CoordinateImageView, ad: SatelLinkAd) = AppTracker.track("SatelLinkAd", "show ${ad.target}")
}
