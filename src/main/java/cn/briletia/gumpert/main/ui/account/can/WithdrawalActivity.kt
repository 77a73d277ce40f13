/*
 * Lets the user pick an amount and submit it to WalletViewModel. The options grid, the balance and
 * the account label are all filled from walletInfo, which onResume reloads each time the page
 * shows. The amount to send is kept in money, set either by an option click or by checking rapid
 * withdrawal. A successful withdrawal broadcasts an event, returns RESULT_OK and closes the page;
 * a failure shows the returned text as a toast.
 */
package cn.briletia.gumpert.main.ui.account.can

import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.ui.WithdrawalItemClickListener
import app.account.ui.WithdrawalOptionListener
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.events.WalletWithdrawalSuccessEvent
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.ui.account.can.adapter.WithdrawalOptionsAdapter
import cn.briletia.gumpert.main.ui.account.wallet.EditWithdrawalAccountActivity
import com.jeremyliao.liveeventbus.LiveEventBus

/** Withdraws a chosen amount (a listed option, or the whole balance with rapid withdrawal) to the bound account. */
class WithdrawalActivity : BaseAppActivity() {
    private val viewModel by viewModels<WalletViewModel>()
    private val adapter = WithdrawalOptionsAdapter(WithdrawalOptionListener(this))
    /**
     * Empty until an option or rapid withdrawal sets it; submit sends whatever it holds.
     */
    private var money = ""

    override fun getLayoutId() = R.layout.activity_withdrawal

    override fun getPageTitle() = "提现"

    /**
     * Looks the view up anew on each call; nothing is kept.
     */
    fun findCachedViewById(id: Int): View = findViewById(id)

    fun onOptionClicked(position: String, money: String) {
        this.money = money
        trackEvent(position)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = getPageTitle()
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // The balance passed in by the caller is shown at once, through toString, before
        // walletInfo arrives.
        intent.getSerializableExtra("EXTRA_WALLET_BALANCE")?.let { showBalance(it.toString()) }
        adapter.setOnItemClickListener(WithdrawalItemClickListener(this))
        findViewById<RecyclerView>(R.id.rv_options).let {
            it.layoutManager = GridLayoutManager(this, 3)
            it.adapter = adapter
        }
        findViewById<RadioButton>(R.id.rb_rapid_withdrawal).setOnCheckedChangeListener { _, checked ->
            if (checked) {
                // -1 unchecks every option row, so only the full balance is chosen; if walletInfo
                // has not loaded yet, money becomes empty.
                adapter.selected = -1
                money = viewModel.walletInfo.value?.balance ?: ""
            }
        }
        findViewById<View>(R.id.btn_submit).setOnClickListener { viewModel.withdraw(money) }
    }

    override fun bindData() {
        viewModel.walletInfo.observe(this) { info ->
            showBalance(info.balance)
            adapter.setPage(1, info.withdrawal_options)
            findViewById<TextView>(R.id.tv_account).apply {
                text = info.account?.let { "${it.name} ${it.account}" } ?: "绑定提现账号"
                // Opens the account editor in edit mode only when an account is already bound.
                setOnClickListener {
                    startActivity(Intent(context, EditWithdrawalAccountActivity::class.java)
                        .putExtra(EditWithdrawalAccountActivity.EXTRA_IS_EDIT_KEY, info.account != null))
                }
            }
        }
        viewModel.withdrawn.observe(this) {
            // Posted before finish so other subscribers hear of the withdrawal; RESULT_OK tells
            // the caller that started this page for a result.
            LiveEventBus.get(WalletWithdrawalSuccessEvent::class.java).post(WalletWithdrawalSuccessEvent())
            setResult(RESULT_OK)
            finish()
        }
        viewModel.failedHint.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }

    // Also picks up an account bound on the edit page.
    override fun onResume() {
        super.onResume()
        viewModel.loadWalletInfo()
    }

    private fun showBalance(balance: String) {
        findViewById<TextView>(R.id.tv_balance).text = StringUtils.formatAmount("¥$balance")
    }
}
