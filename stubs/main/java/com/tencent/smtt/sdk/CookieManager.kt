// Stand-in for the Tencent X5 com.tencent.smtt.sdk.CookieManager: hands on to android.webkit.CookieManager.
package com.tencent.smtt.sdk

class CookieManager private constructor() {
    private val cm get() = android.webkit.CookieManager.getInstance()

    fun setCookie(url: String, value: String) = cm.setCookie(url, value)
    fun getCookie(url: String): String? = cm.getCookie(url)
    fun removeAllCookie() = cm.removeAllCookies(null)
    fun removeSessionCookie() = cm.removeSessionCookies(null)

    companion object {
        private val instance = CookieManager()
        @JvmStatic
        fun getInstance() = instance
    }
}
