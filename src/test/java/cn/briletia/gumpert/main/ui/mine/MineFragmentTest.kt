/*
 * Hosts MineFragment alone in a plain FragmentActivity against the backend. It checks the
 * logged-out and logged-in states, the wallet figures, showcase paging and where each entry opens.
 * open waits until the showcase adapter holds its first 10 goods and a caller's condition holds.
 * The default condition is that the card title is filled in. The helpers read views from the
 * fragment's view and take the application's next started activity, so each click is matched to
 * the intent it produced. Tests that need a user log in through TestSupport before open.
 */
package cn.briletia.gumpert.main.ui.mine

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.net.ApiClient
import cn.briletia.gumpert.main.testing.TestSupport
import cn.briletia.gumpert.main.ui.account.can.WalletActivity
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.account.message.MessageActivity
import cn.briletia.gumpert.main.ui.account.setting.SettingsActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {

    private lateinit var mine: MineFragment
    private val page = "http://127.0.0.1:8765/page/"

    @Before
    fun setUp() {
        TestSupport.backend()
    }

    /**
     * The condition reads views through mine, so it is evaluated only inside waitFor, after the
     * fragment is committed.
     */
    private fun open(loaded: () -> Boolean = { text(R.id.tv_card_title).isNotEmpty() }) {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        mine = MineFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        TestSupport.waitFor { mine.mShowcaseAdapter.itemCount == 10 && loaded() }
    }

    private fun <T : View> v(id: Int): T = mine.requireView().findViewById(id)
    private fun text(id: Int) = v<TextView>(id).text.toString()
    private fun shown(id: Int) = v<View>(id).visibility == View.VISIBLE
    /**
     * The declared non-null return type makes Kotlin throw when nothing was started.
     */
    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    private fun click(id: Int): Intent {
        v<View>(id).performClick()
        return started()
    }

    private fun Intent.isClass(c: Class<*>) = component!!.className == c.name
    private val Intent.url get() = getStringExtra("EXTRA_URL")

    @Test
    fun loggedOutShowsLoginAndBuyOpensLogin() {
        open()
        assertTrue(shown(R.id.btn_login) && !shown(R.id.tv_user_name) && !shown(R.id.sticky_message_point_view))
        assertTrue(click(R.id.btn_buy_card).isClass(LoginActivity::class.java))
        assertTrue(click(R.id.btn_login).isClass(LoginActivity::class.java))
        // no ad fill: the banner container hides, the interstitial is done with, the task panel stays hidden
        TestSupport.waitFor { !shown(R.id.fl_banner) && mine.isShow }
        assertFalse(shown(R.id.task_container))
    }

    @Test
    fun loggedInShowsUserWalletAndVipState() {
        val user = TestSupport.login()
        // The expected figures come from the same service call, not from fixed numbers.
        val wallet = runBlocking { ApiClient.service.walletInfo() }.data!!
        open { text(R.id.tv_withdrawal_amount).isNotEmpty() }
        assertEquals(user.nickname, text(R.id.tv_user_name))
        assertTrue(!shown(R.id.btn_login) && shown(R.id.btn_buy_card) && shown(R.id.tv_card_desc))
        assertEquals(wallet.balance, text(R.id.tv_withdrawal_amount))
        assertEquals(wallet.unconfirmed, text(R.id.tv_immediately_receipt))
        assertEquals(wallet.total_rc_amount, text(R.id.tv_already_receipt))
        assertEquals(page + "buy_card", click(R.id.btn_buy_card).url)
        TestSupport.waitFor { shown(R.id.task_container) }
        assertEquals("完成任务领现金", text(R.id.tv_task_tips))
        v<ViewGroup>(R.id.ll_tasks).getChildAt(0).performClick()
        assertEquals(page + "task1", started().url)
        // Logging in as another user while the page is open updates it in place. The page shows
        // that user's name and its card state: buy hidden, right-side description shown, register
        // tip hidden.
        TestSupport.login("13800000001")
        TestSupport.waitFor { text(R.id.tv_user_name) == "小明" }
        assertTrue(!shown(R.id.btn_buy_card) && shown(R.id.tv_card_desc_right) && !shown(R.id.iv_register_tip))
    }

    @Test
    fun refreshReloadsFirstPageAndLoadMoreAppendsUntilTheEnd() {
        open()
        val layout = v<SmartRefreshLayout>(R.id.refresh_layout)
        // the layout's finishing animations run on the looper's clock
        fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Lets the refresh layout's animations finish between steps, so each autoLoadMore sees an
        // idle layout.
        settle()
        assertTrue(layout.autoLoadMore())
        settle()
        // One load-more adds 5 goods, taking the list from 10 to 15.
        TestSupport.waitFor { mine.mShowcaseAdapter.itemCount == 15 }
        settle()
        layout.autoLoadMore()
        settle()
        // getPage reads 2 with one page loaded and 4 after two loads.
        TestSupport.waitFor { mine.mShowcaseAdapter.getPage() == 4 }
        settle()
        // After the last page, load-more is refused.
        assertFalse(layout.autoLoadMore())
        layout.autoRefresh()
        settle()
        // Refresh brings the list back to the first 10 goods and getPage back to 2.
        TestSupport.waitFor { mine.mShowcaseAdapter.getPage() == 2 }
        assertEquals(10, mine.mShowcaseAdapter.itemCount)
    }

    @Test
    fun messagesOpenAndHideTheUnreadDot() {
        TestSupport.login()
        // Waits for the unread dot; opening messages hides it.
        open { shown(R.id.sticky_message_point_view) }
        assertTrue(click(R.id.sticky_message_container).isClass(MessageActivity::class.java))
        assertFalse(shown(R.id.sticky_message_point_view))
    }

    @Test
    fun settingsOpens() {
        open()
        assertTrue(click(R.id.sticky_settings_container).isClass(SettingsActivity::class.java))
    }

    @Test
    fun walletFiguresOpenTheWallet() {
        open()
        // Logged out, each of the three figures opens the wallet.
        for (id in listOf(R.id.already_receipt_container, R.id.immediately_receipt_container, R.id.withdrawal_amount_container))
            assertTrue(click(id).isClass(WalletActivity::class.java))
    }

    @Test
    fun serviceTabBannersAndGoodsOpenTheirTargets() {
        open()
        // Clicks the list's first row and returns the intent it started.
        fun first(id: Int): Intent {
            v<RecyclerView>(id).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            return started()
        }
        assertEquals(page + "orders", first(R.id.services_recycler_view).url)
        assertEquals(page + "sign", first(R.id.tabs_recycler_view).url)
        assertEquals(page + "banner1", click(R.id.iv_banner_1).url)
        assertEquals(page + "banner2", click(R.id.iv_banner_2).url)
        assertEquals(page + "goods1", first(R.id.showcase_recycler_view).url)
    }
}
