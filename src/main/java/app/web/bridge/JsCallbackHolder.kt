package app.web.bridge

/** The page callbacks a host sets in `attach`; ViewClient and ChromeClient fire them. */
class JsCallbackHolder {

    private var started = {}
    private var error = {}
    private var finished = {}
    private var external: (String, String) -> Unit = { _, _ -> }
    private var progress: (Int) -> Unit = {}

    fun onPageStarted(block: () -> Unit) { started = block }

    fun onPageError(block: () -> Unit) { error = block }

    fun onPageFinished(block: () -> Unit) { finished = block }

    /** [block] gets the link to open and the page URL to come back to. */
    fun openExternalUrl(block: (String, String) -> Unit) { external = block }

    fun onProgressChanged(block: (Int) -> Unit) { progress = block }

    fun onPageStarted() = started()

    fun onPageError() = error()

    fun onPageFinished() = finished()

    fun openExternalUrl(url: String, returnUrl: String) = external(url, returnUrl)

    fun onProgressChanged(newProgress: Int) = progress(newProgress)
}
