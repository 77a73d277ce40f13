// Stand-in for the Tencent X5 com.tencent.smtt.sdk.QbSdk: there is no X5 core to load, the platform WebView is used.
package com.tencent.smtt.sdk

object QbSdk {
    @JvmStatic
    fun initTbsSettings(settings: Map<String, Any>) {}
}
