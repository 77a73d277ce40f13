package framework.common.base.main.ui.home.dialog

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import app.core.main.base.log.track.AppTracker
import app.core.main.base.router.ModuleRouter
import cn.briletia.gumpert.advertisment.model.bean.SatelLinkAd
import cn.briletia.gumpert.advertisment.widget.CoordinateImageView

/** Reports the click with where it landed and opens the ad's target. */
class SatelLinkAdClickListener(private val ad: SatelLinkAd, private val view: CoordinateImageView) : View.OnClickListener {
    override fun onClick(v: View) {
        AppTracker.track("SatelLinkAd", "click ${ad.target} at ${view.downX},${view.downY}")
        // the router opens the app's deep links for an activity: unwrap the dialog's themed context down to it
        ModuleRouter.open(generateSequence(v.context) { (it as? ContextWrapper)?.baseContext }.first { it is Activity }, ad.target)
    }
}
