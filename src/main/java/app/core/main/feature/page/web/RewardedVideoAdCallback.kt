package app.core.main.feature.page.web

import app.core.ad.manager.RewardedVideoAdListener
import cn.briletia.gumpert.advertisment.thirdparty.ad.video.SdkVideoAdStateErrorInfo
import cn.briletia.gumpert.main.ui.web.WebTabFragment

/** Reports each rewarded video state to the tab's page, with the error when it fails. */
class RewardedVideoAdCallback(private val fragment: WebTabFragment) : RewardedVideoAdListener {

    override fun onStateChanged(state: Int, code: Int, msg: String) =
        fragment.invokeVideoStateJs(state, if (state == -1) SdkVideoAdStateErrorInfo(code, msg) else null)
}
