/*
 * Reuses web view helpers: preInit stocks one only when the pool is empty, acquire takes the
 * oldest or builds a new one, and release resets a helper before storing it.
 */
package app.web.bridge

/** Keeps released helpers for the next page. */
object WebViewPool {

    private val pool = ArrayDeque<WebViewSettingHelper>()

    fun preInit() {
        if (pool.isEmpty()) pool.add(WebViewSettingHelper())
    }

    fun acquire(): WebViewSettingHelper = pool.removeFirstOrNull() ?: WebViewSettingHelper()

    fun release(helper: WebViewSettingHelper) {
        helper.reset()
        pool.add(helper)
    }
}
