package cn.briletia.gumpert.advertisment.thirdparty.ad.video

/** The rewarded video state sent to the page; state as in RewardedVideoAdListener. */
class SdkVideoAdStateInfo(val code: Int, val state: Int) {
    var error: SdkVideoAdStateErrorInfo? = null
}

class SdkVideoAdStateErrorInfo(val code: Int, val msg: String)
