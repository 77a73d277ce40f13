package app.core.main.module.ui.home

import android.view.View
import app.core.ad.manager.BannerAdListener
import app.core.main.common.utils.view.ViewUtils
import cn.briletia.gumpert.main.ui.home.HomeFragment
import kotlinx.android.synthetic.main.fragment_home.*

/** Shows the ad container when a banner ad fills it and hides it on no fill or close. */
open class AdContainerListener(private val container: () -> View) : BannerAdListener {

    override fun onAdLoaded() = ViewUtils.show(container())

    override fun onAdFailed(code: Int, msg: String) = ViewUtils.hide(container())

    override fun onAdClosed() = ViewUtils.hide(container())
}

class TopBannerListener(fragment: HomeFragment) : AdContainerListener({ fragment.fl_banner })

class ButtonBannerListener(fragment: HomeFragment) : AdContainerListener({ fragment.fl_banner_2 })
