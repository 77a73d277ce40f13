/*
 * Drives the two wallet screens, the withdrawal flow and the mine page under Robolectric, checking
 * their figures, navigation and receipt paging. A backend is started before each test. Helpers
 * build activities through their full lifecycle, read views by id and capture the activity a click
 * started from the shadow's queue. Seven of the nine tests log in first through TestSupport.
 * Results show only after backend replies arrive on other threads and the main looper runs, so
 * checks poll with waitFor. Withdrawal tests bind an account with bindAccount, which pauses and
 * resumes the withdrawal controller to make that page reload its account line.
 */
package cn.briletia.gumpert.main.ui.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialog.LoginManager
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.testing.TestSupport
import cn.briletia.gumpert.main.testing.TestSupport.waitFor
import cn.briletia.gumpert.main.ui.account.can.WalletRecordActivity
import cn.briletia.gumpert.main.ui.account.can.WithdrawalActivity
import cn.briletia.gumpert.main.ui.account.login.LoginActivity
import cn.briletia.gumpert.main.ui.account.wallet.EditWithdrawalAccountActivity
import cn.briletia.gumpert.main.ui.mine.MineFragment
import cn.briletia.gumpert.main.ui.web.WebViewActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import cn.briletia.gumpert.main.ui.account.can.WalletActivity as CanWallet
import cn.briletia.gumpert.main.ui.account.wallet.WalletActivity as RecordWallet

@RunWith(RobolectricTestRunner::class)
class WalletTest {

    @Before
    fun setUp() {
        // TestSupport.login() also calls backend(), so tests that log in call it twice.
        TestSupport.backend()
    }

    /**
     * setup() drives the activity to resumed and visible. The default intent names the class
     * itself and carries no extras.
     */
    private fun <A : Activity> start(c: Class<A>, intent: Intent? = null): ActivityController<A> =
        Robolectric.buildActivity(c, intent ?: Intent(RuntimeEnvironment.getApplication(), c)).setup()

    /**
     * Drops the controller, so use start instead where the lifecycle must be driven later, as
     * bindAccount does with pause and resume.
     */
    private fun <A : Activity> open(c: Class<A>, intent: Intent? = null): A = start(c, intent).get()

    private fun Activity.v(id: Int): View = findViewById(id)
    private fun Activity.text(id: Int) = (v(id) as TextView).text.toString()
    private fun Activity.rows(id: Int) = (v(id) as RecyclerView).adapter!!.itemCount
    private fun Activity.shown(id: Int) = v(id).visibility == View.VISIBLE
    /**
     * Pops one entry from the shadow's started-activity queue. This is null when nothing was
     * started, so callers' `!!` then fail the test. An earlier start left unread in the queue
     * would be returned instead of this click's.
     */
    private fun Activity.click(id: Int): Intent? {
        v(id).performClick()
        return shadowOf(this).nextStartedActivity
    }

    /**
     * `component!!` fails on an intent that names no component.
     */
    private fun Intent.isClass(c: Class<*>) = component!!.className == c.name

    /**
     * A non-empty balance text marks that the wallet figures have arrived from the backend.
     */
    private fun wallet() = open(CanWallet::class.java).also { w -> waitFor { w.text(R.id.tv_balance).isNotEmpty() } }

    /**
     * commitNow attaches the fragment synchronously, so its views exist when this returns.
     */
    private fun mine() = open(FragmentActivity::class.java).also {
        it.supportFragmentManager.beginTransaction().add(android.R.id.content, MineFragment()).commitNow()
    }

    /** The deep-link wallet, logged in, with its first receipt page loaded and the header at rest. */
    private fun recordWallet(): Pair<RecordWallet, SmartRefreshLayout> {
        TestSupport.login()
        val w = open(RecordWallet::class.java)
        val layout = w.v(R.id.refresh_layout) as SmartRefreshLayout
        // Waits for the first page of 10 receipts and for the refresh header to be idle, so the
        // next steps start from a settled layout.
        waitFor { w.rows(R.id.rv_receipt) == 10 && layout.state == RefreshState.None }
        return w to layout
    }

    private fun withdrawal(intent: Intent? = null) = start(WithdrawalActivity::class.java, intent).also {
        // The options list holds 4 rows, and choose picks rows 0 to 3.
        waitFor { it.get().rows(R.id.rv_options) == 4 }
    }

    /** Binds an account from the withdrawal page, which reloads it on coming back. */
    private fun bindAccount(ctl: ActivityController<WithdrawalActivity>): WithdrawalActivity {
        val w = ctl.get()
        val intent = w.click(R.id.tv_account)!!
        // The default is true, so this passes only if the extra is set to false explicitly, which
        // is bind mode rather than edit mode.
        assertFalse(intent.getBooleanExtra(EditWithdrawalAccountActivity.EXTRA_IS_EDIT_KEY, true))
        // Robolectric does not launch the started activity, so the edit screen is built from the
        // captured intent.
        val edit = open(EditWithdrawalAccountActivity::class.java, intent)
        assertEquals("绑定提现账号", edit.text(R.id.tv_title))
        (edit.v(R.id.et_name) as EditText).setText("张三")
        // Bind stays disabled with only a name filled in and enables once the account is filled
        // too.
        assertFalse(edit.v(R.id.btn_bind).isEnabled)
        (edit.v(R.id.et_account) as EditText).setText("13900000000")
        assertTrue(edit.v(R.id.btn_bind).isEnabled)
        edit.v(R.id.btn_bind).performClick()
        waitFor { edit.isFinishing }
        // Pausing and resuming the withdrawal controller acts as coming back to it, which is what
        // reloads the bound account. Without this step the account line would not change.
        ctl.pause().resume()
        waitFor { w.text(R.id.tv_account) == "张三 13900000000" }
        return w
    }

    /**
     * Rows are laid out only after the looper runs, so this waits for the holder. It clicks the
     * option, then submit.
     */
    private fun choose(w: WithdrawalActivity, row: Int) {
        val rv = w.v(R.id.rv_options) as RecyclerView
        waitFor { rv.findViewHolderForAdapterPosition(row) != null }
        rv.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        w.v(R.id.btn_submit).performClick()
    }

    @Test
    fun loggedOutShowsMemberTipAndWithdrawalOpensLogin() {
        val w = open(CanWallet::class.java)
        assertTrue(w.shown(R.id.tv_member_only))
        assertTrue(w.click(R.id.btn_withdrawal)!!.isClass(LoginActivity::class.java))
    }

    @Test
    fun loggedInShowsTheUsersFigures() {
        TestSupport.login()
        val w = wallet()
        assertEquals("¥12.50", w.text(R.id.tv_balance))
        assertEquals("3.20", w.text(R.id.tv_immediately_receipt))
        assertEquals("36.80", w.text(R.id.tv_already_receipt))
        assertTrue(w.shown(R.id.tv_remind))
        assertTrue(w.click(R.id.btn_withdrawal)!!.isClass(WithdrawalActivity::class.java))
    }

    @Test
    fun orderRecordOpensMyOrders() {
        // No login is needed; the target page is passed as the EXTRA_URL extra.
        val url = open(CanWallet::class.java).click(R.id.btn_order_record)!!.getStringExtra("EXTRA_URL")
        assertEquals("http://127.0.0.1:8765/page/my_order", url)
    }

    @Test
    fun walletRecordListsReceiptsAndAReceiptOpensItsTarget() {
        TestSupport.login()
        val intent = wallet().click(R.id.btn_wallet_record)!!
        val records = open(WalletRecordActivity::class.java, intent)
        // The list is found by type inside the records fragment's first child ViewGroup, not by
        // id.
        val list = (records.v(R.id.fragment_records) as ViewGroup).getChildAt(0).let { it as ViewGroup }
            .children.first { it is RecyclerView } as RecyclerView
        waitFor { list.adapter!!.itemCount == 10 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val web = shadowOf(records).nextStartedActivity
        assertTrue(web.isClass(WebViewActivity::class.java) && web.getStringExtra("EXTRA_URL")!!.endsWith("/page/order1"))
    }

    @Test
    fun bindThenWithdrawLowersTheBalanceOnWalletAndMine() {
        TestSupport.login()
        val w = wallet()
        val host = mine()
        val t = bindAccount(withdrawal())
        val rapid = t.v(R.id.rb_rapid_withdrawal) as RadioButton
        rapid.isChecked = true
        choose(t, 1)
        // After a row is chosen and submitted, the rapid-withdrawal radio reads unchecked.
        assertFalse(rapid.isChecked)
        waitFor { t.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(t).resultCode)
        waitFor { w.text(R.id.tv_balance) == "¥7.50" }
        waitFor { host.text(R.id.tv_withdrawal_amount) == "7.50" }
    }

    @Test
    fun logoutZeroesTheFiguresOnWalletAndMine() {
        TestSupport.login()
        val w = wallet()
        val host = mine()
        val layout = w.v(R.id.refresh_layout) as SmartRefreshLayout
        // Waits for mine to show 12.50 and for the wallet refresh to end, so a late first load
        // cannot overwrite the zeroed figures after logout.
        waitFor { host.text(R.id.tv_withdrawal_amount) == "12.50" && layout.state == RefreshState.None }
        LoginManager.logout()
        waitFor { w.text(R.id.tv_balance) == "¥0.00" && host.text(R.id.tv_withdrawal_amount) == "0.00" }
    }

    @Test
    fun withdrawalWithoutAccountOrAboveTheBalanceIsRefused() {
        TestSupport.login()
        val ctl = withdrawal()
        // Row 0 with no bound account is refused with the bind-first toast.
        choose(ctl.get(), 0)
        waitFor { ShadowToast.getTextOfLatestToast() == "请先绑定提现账号" }
        val t = bindAccount(ctl)
        // After binding, row 3 is above the balance; the page shows the over-balance toast and
        // stays open.
        choose(t, 3)
        waitFor { ShadowToast.getTextOfLatestToast() == "提现金额超过可提现余额" }
        assertFalse(t.isFinishing)
    }

    @Test
    fun deepLinkWalletSwitchesTabsPagesAndShowsEmpty() {
        val (w, layout) = recordWallet()
        // Scrolls to the last row, waits for the layout to be idle, and returns whether
        // autoLoadMore started a load.
        fun loadMoreAtTheBottom(): Boolean {
            (w.v(R.id.rv_receipt) as RecyclerView).scrollToPosition(w.rows(R.id.rv_receipt) - 1)
            waitFor { layout.state == RefreshState.None }
            return layout.autoLoadMore()
        }
        assertTrue(loadMoreAtTheBottom())
        waitFor { w.rows(R.id.rv_receipt) == 12 && layout.state == RefreshState.None }
        // Retries until load-more is refused, which with 12 rows means no page is left.
        waitFor { !loadMoreAtTheBottom() }
        assertEquals(12, w.rows(R.id.rv_receipt))
        w.v(R.id.tab_withdrawal).performClick()
        waitFor { w.shown(R.id.empty_view) }
        // On the withdrawal tab the empty view shows alongside rv_withdrawal, and the receipt list
        // is hidden.
        assertTrue(w.shown(R.id.rv_withdrawal) && !w.shown(R.id.rv_receipt))
        w.v(R.id.tab_receipt).performClick()
        assertTrue(w.shown(R.id.rv_receipt) && !w.shown(R.id.empty_view))
    }

    @Test
    fun deepLinkWalletReturnsToWithdrawalsAfterAWithdrawal() {
        val (w, layout) = recordWallet()
        w.v(R.id.tab_withdrawal).performClick()
        waitFor { w.shown(R.id.empty_view) && layout.state == RefreshState.None }
        // The withdrawal intent comes from the deep-link wallet, so withdrawal(intent) starts the
        // page with that intent's extras.
        val intent = w.click(R.id.btn_withdrawal)!!
        val t = bindAccount(withdrawal(intent))
        choose(t, 0)
        waitFor { t.isFinishing }
        // Robolectric does not return results by itself, so RESULT_OK is fed back to the wallet.
        // The wallet then reloads its withdrawals list, which now holds 1 row.
        shadowOf(w).receiveResult(intent, Activity.RESULT_OK, null)
        waitFor { w.rows(R.id.rv_withdrawal) == 1 && layout.state == RefreshState.None }
        assertTrue(w.shown(R.id.rv_withdrawal) && !w.shown(R.id.empty_view))
    }
}
