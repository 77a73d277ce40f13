/*
 * EntryPointsTest is a set of Robolectric tests of the app's entry points. It sends a push
 * broadcast and follows RedirectActivity to the web screen or to a deep-linked screen. It also
 * checks that WXEntryActivity passes the share result to UMShareAPI's listener and finishes.
 */
package cn.briletia.gumpert.blacklord

import android.content.Intent
import cn.briletia.gumpert.blacklord.wxapi.WXEntryActivity
import cn.briletia.gumpert.main.testing.TestSupport
import cn.briletia.gumpert.main.ui.RedirectActivity
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.web.WebViewActivity
import com.umeng.socialize.UMShareAPI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EntryPointsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    /** Sends [url] as a Meizu-channel push message and returns the screen RedirectActivity opens for it. */
    private fun push(url: String): Intent {
        // The body's after_open is go_url, which makes the push carry url to RedirectActivity as
        // push_target_url.
        app.sendBroadcast(Intent(org.android.agoo.mezu.MeizuPushReceiver.ACTION_MESSAGE)
            .putExtra("body", """{"display_type":"notification","body":{"after_open":"go_url","url":"$url"}}"""))
        // The receiver's work finishes here before the test reads the started activities.
        TestSupport.idle()
        val redirect = shadowOf(app).nextStartedActivity
        assertEquals(RedirectActivity::class.java.name, redirect.component!!.className)
        assertEquals(url, redirect.getStringExtra("push_target_url"))
        // RedirectActivity finishes in onCreate after starting the target, so the next started
        // activity is the screen chosen for the URL.
        assertTrue(Robolectric.buildActivity(RedirectActivity::class.java, redirect).create().get().isFinishing)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun pushWithAWebUrlOpensItInTheWebView() {
        // Only the prefix of EXTRA_URL is checked, because the redirect may append to the URL.
        val web = push("http://127.0.0.1:8765/page/push")
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("EXTRA_URL")!!.startsWith("http://127.0.0.1:8765/page/push"))
    }

    @Test
    fun pushWithADeepLinkOpensThatScreen() {
        assertEquals(LoginActivity::class.java.name, push("blacklord://Login").component!!.className)
    }

    @Test
    fun weChatEntryHandsTheAnswerOnAndFinishes() {
        var answer: Int? = null
        // The listener records the error code from the intent, which must arrive as 0.
        UMShareAPI.get(app).shareListener = { answer = it }
        val intent = Intent(app, WXEntryActivity::class.java).putExtra("_wxapi_baseresp_errcode", 0)
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, intent).create().get().isFinishing)
        assertEquals(0, answer)
    }
}
