package app.modules.main.feature.ui.mine

import android.view.View
import android.widget.FrameLayout
import app.core.ads.banner.AdContainerListener
import app.core.ad.manager.InterstitialAdListener
import app.core.ad.manager.NativeAdListener
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.RecommendGood
import cn.briletia.gumpert.main.ui.mine.MineFragment
import cn.briletia.gumpert.main.ui.mine.adapter.ShowcaseAdapter

class ShowcaseListener(private val fragment: MineFragment) : ShowcaseAdapter.OnGoodClickListener {
    override fun onGoodClick(good: RecommendGood, position: Int) {
        fragment.activity?.let { fragment.onRecommendGoodClick(good, it, position) }
    }
}

/** Puts the loaded native ads into the goods grid. */
class NativeAdCallback(private val fragment: MineFragment) : NativeAdListener {
    override fun onAdLoaded(views: List<View>) = fragment.mShowcaseAdapter.addAds(views)
    override fun onAdFailed(code: Int, msg: String) {}
}

/** Marks the interstitial as done once it was shown or could not be, so it is not asked again on every resume. */
class InterstitialCallback(private val fragment: MineFragment) : InterstitialAdListener {
    override fun onAdShow() {
        fragment.isShow = true
    }

    override fun onAdFailed(code: Int, msg: String) {
        fragment.isShow = true
    }

    override fun onAdClosed() {}
}

/** The banner container follows the ad: shown when one fills it, hidden on no fill or close. */
class BannerAdCallback(fragment: MineFragment) : AdContainerListener({ fragment.view?.findViewById<FrameLayout>(R.id.fl_banner) })
