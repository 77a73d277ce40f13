/*
 * CoreTest is a set of Robolectric tests that run against the backend TestSupport.backend prepares
 * before each test. They cover application start-up and router registration, the login form from
 * input checks through to the jump to its target, logout from settings, the deep link table and
 * MainActivity's tab switching and reload. Asynchronous steps are awaited with TestSupport.idle or
 * waitFor, and started activities are read one at a time from the application's shadow queue.
 */
package cn.briletia.gumpert.main.core

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.core.base.common.utils.storage.prefs.SharedPreferencesUtil
import app.core.main.base.router.ModuleRouter
import app.dialog.LoginManager
import cn.briletia.gumpert.common.base.BaseApplication
import cn.briletia.gumpert.main.BlackLordApplication
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.event.UserLoginEvent
import cn.briletia.gumpert.main.event.UserLogoutEvent
import cn.briletia.gumpert.main.model.beans.MainPageTabType
import cn.briletia.gumpert.main.testing.TestSupport
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.account.message.MessageActivity
import cn.briletia.gumpert.main.ui.account.setting.SettingsActivity
import cn.briletia.gumpert.main.ui.home.HomeFragment
import cn.briletia.gumpert.main.ui.main.MainActivity
import cn.briletia.gumpert.main.ui.mine.MineFragment
import cn.briletia.gumpert.main.ui.web.WebTabFragment
import cn.briletia.gumpert.main.ui.web.WebViewActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CoreTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test starts with this backend, so config, codes and user data come from it.
        TestSupport.backend()
    }

    /**
     * Each call consumes the oldest activity start recorded by the shadow application.
     */
    private fun started(): Intent = shadowOf(app).nextStartedActivity

    @Test
    fun startUpMakesTheAppAndRegistersTheRouter() {
        assertTrue(app is BlackLordApplication)
        assertSame(app, BaseApplication.CONTEXT)
        // A web URL given to openUrl must open WebViewActivity with the same URL in EXTRA_URL.
        // That shows the app's router is registered at start-up.
        ModuleRouter.openUrl(app, "http://127.0.0.1:8765/page/a")
        val intent = started()
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("http://127.0.0.1:8765/page/a", intent.getStringExtra("EXTRA_URL"))
    }

    @Test
    fun loginRefusesBadInputThenLogsInAndJumpsToTheTarget() {
        var loggedIn = false
        LiveEventBus.get(UserLoginEvent::class.java).observeForever { loggedIn = true }
        // The target class, the jump flag and EXTRA_URL are what LoginActivity must pass on after
        // a successful login.
        val intent = Intent(app, LoginActivity::class.java)
            .putExtra("extra_target_class", MessageActivity::class.java)
            .putExtra("EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN", true)
            .putExtra("EXTRA_URL", "u")
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        val phone = activity.findViewById<EditText>(R.id.et_phone)
        val code = activity.findViewById<EditText>(R.id.et_code)
        // A number that is too short is refused locally with a toast, before any request.
        phone.setText("1380000")
        activity.findViewById<android.view.View>(R.id.btn_send_code).performClick()
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast())
        phone.setText("13912345678")
        activity.findViewById<android.view.View>(R.id.btn_send_code).performClick()
        // The send request is asynchronous, so the test waits for the success toast.
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        code.setText("000000")
        activity.findViewById<android.view.View>(R.id.btn_login).performClick()
        // A wrong code gives the error toast and leaves the user logged out.
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(LoginManager.isLoggedIn())
        // The backend tells the test which code it issued for this number.
        code.setText(TestSupport.smsCode("13912345678"))
        activity.findViewById<android.view.View>(R.id.btn_login).performClick()
        // Login ends by finishing the activity. It then starts the target class with the original
        // EXTRA_URL, and UserLoginEvent fires.
        TestSupport.waitFor { activity.isFinishing }
        assertTrue(LoginManager.isLoggedIn() && loggedIn)
        assertEquals("13912345678", LoginManager.getUserInfo()!!.phone)
        val next = started()
        assertEquals(MessageActivity::class.java.name, next.component!!.className)
        assertEquals("u", next.getStringExtra("EXTRA_URL"))
    }

    @Test
    fun settingsLogsOutAndMessageShowsItsTitle() {
        // The user is logged in first, so the logout button has a session to end.
        TestSupport.login()
        var loggedOut = false
        LiveEventBus.get(UserLogoutEvent::class.java).observeForever { loggedOut = true }
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<android.view.View>(R.id.btn_logout).performClick()
        // Lets UserLogoutEvent and the finish run before the assertions.
        TestSupport.idle()
        assertTrue(loggedOut && !LoginManager.isLoggedIn() && settings.isFinishing)
        val message = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        assertEquals("消息中心", message.findViewById<android.widget.TextView>(R.id.tv_page_title).text)
    }

    @Test
    fun deepLinksReachTheirScreens() {
        // A plain FragmentActivity hosts the router calls, so the share deep link has a fragment
        // manager to show its dialog in.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fun open(url: String): String? {
            ModuleRouter.open(activity, url)
            // Returns null when the URL started no activity.
            return shadowOf(app).nextStartedActivity?.component?.className
        }
        assertEquals(MainActivity::class.java.name, open("blacklord://MainPage?reload=true"))
        assertEquals(LoginActivity::class.java.name, open("blacklord://Login"))
        assertEquals(WebViewActivity::class.java.name, open("blacklord://Web?url=http%3A%2F%2F127.0.0.1%3A8765%2Fpage%2Fa"))
        assertEquals(MainActivity::class.java.name, open("blacklord://Mine"))
        assertEquals(MessageActivity::class.java.name, open("blacklord://Message"))
        // Wallet needs a login. Logged out it opens LoginActivity, and after TestSupport.login the
        // same link opens WalletActivity.
        assertEquals(LoginActivity::class.java.name, open("blacklord://Wallet"))
        TestSupport.login()
        assertEquals(cn.briletia.gumpert.main.ui.account.wallet.WalletActivity::class.java.name, open("blacklord://Wallet"))
        open("blacklord://Share?title=t&link=http%3A%2F%2F127.0.0.1%3A8765%2Fpage%2Fa")
        TestSupport.idle()
        // Share starts no activity. It adds a fragment to the host instead.
        assertTrue(activity.supportFragmentManager.fragments.isNotEmpty())
        // An unknown path starts nothing and shows the upgrade toast instead.
        assertEquals(null, open("blacklord://Nowhere"))
        assertEquals("您当前版本不支持，请升级至最新版本", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mainScreenShowsTheConfiguredTabsAndSwitches() {
        // setup runs the activity through resume, which starts the config request.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // The test backend's config has three tabs. The bar fills only after the config arrives.
        TestSupport.waitFor { main.findViewById<LinearLayout>(R.id.tab_bar).childCount == 3 }
        // The config's is_show_package must be stored in preferences.
        assertEquals(0, SharedPreferencesUtil.get(main, "IS_SHOW_PACKAGE", -1))
        // With no jump extra, tab 0 is shown, and the backend's first tab is HOME.
        assertTrue(main.supportFragmentManager.fragments.single { it.isVisible } is HomeFragment)
        // A jump to MINE through onNewIntent must leave only the MineFragment visible.
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("EXTRA_JUMP_TO_TAB", MainPageTabType.MINE))
        assertTrue(main.supportFragmentManager.fragments.single { it.isVisible } is MineFragment)
        // Child 1 is the web tab in this backend's config.
        main.findViewById<LinearLayout>(R.id.tab_bar).getChildAt(1).performClick()
        val web = main.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(web is WebTabFragment)
        // A reload with a new URL while the web tab is showing must put a new WebTabFragment
        // instance on screen.
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("EXTRA_NEED_RELOAD", true)
            .putExtra("EXTRA_RELOAD_URL", "http://127.0.0.1:8765/page/b"))
        val reloaded = main.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(reloaded is WebTabFragment && reloaded !== web)
        assertNotNull(main)
    }
}
