package framework.common.base.main.ui.home.dialog

import android.view.View
import app.core.main.base.log.track.AppTracker
import app.core.main.base.router.ModuleRouter
import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAd
import cn.briletia.gumpert.advertisment.widget.CoordinateImageView

/** Reports the click with where it landed and opens the ad's target. */
class SatelLinkAdClickListener(private val ad: SatelLinkAd, private val view: CoordinateImageView) : View.OnClickListener {
    override fun onClick(v: View) {
        AppTracker.track("SatelLinkAd", "click ${ad.target} at ${view.downX},${view.downY}")
        ModuleRouter.open(v.context, ad.target)
    }
}
