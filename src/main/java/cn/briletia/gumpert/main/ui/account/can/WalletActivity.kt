/*
 * Shows the user's wallet balance, pending amount, received total and rule text, and links to the
 * withdrawal, pending-receipt, order and wallet-record pages. initView wires the click handlers
 * and pull-to-refresh, and bindData subscribes to bus events and the view model's LiveData, then
 * starts the first refresh. Pull-to-refresh, login, logout, user-info changes and withdrawal
 * success all call autoRefresh, which ends in viewModel.loadWalletInfo. Its results come back
 * through walletInfo, which is rendered, and refreshState, which closes the refresh header.
 */
package cn.briletia.gumpert.main.ui.account.can

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import app.dialog.LoginManager
import app.startup.config.UrlConfig
import cn.briletia.gumpert.common.base.BaseViewModel.RefreshState
import cn.briletia.gumpert.common.utils.StringUtils
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.event.UserInfoChangedEvent
import cn.briletia.gumpert.main.event.UserLoginEvent
import cn.briletia.gumpert.main.event.UserLogoutEvent
import cn.briletia.gumpert.main.events.WalletWithdrawalSuccessEvent
import cn.briletia.gumpert.main.model.beans.WalletInfo
import cn.briletia.gumpert.main.ui.BaseAppActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_wallet.*
import app.core.main.base.router.ModuleRouter
import app.modules.main.common.utils.ext.hide
import app.modules.main.common.utils.ext.show

/**
 * 钱包页
 */
class WalletActivity : BaseAppActivity() {
    override fun getLayoutId(): Int = R.layout.activity_wallet

    override fun getPageTitle(): String  = "我的钱包"

    companion object {
        /**
         * Request code passed to startActivityForResult when opening WithdrawalActivity.
         */
        const val REQUEST_CODE_WITHDRAWAL = 1323
    }

    private val viewModel by viewModels<WalletViewModel>()

    override fun initView() {
        tv_title.text = getPageTitle()
        iv_back.setOnClickListener { onBackClick(it) }
        // Shows the member-only tip to signed-out users before any data loads; renderWallet later
        // sets its visibility by membership.
        if (!LoginManager.isLoggedIn()) tv_member_only.show()

        // btn 一起点击事件
        bindClickListeners()

        refresh_layout.setOnRefreshListener { onRefresh(it) }
    }

    override fun bindData() {
        observeEvents()
        viewModel.walletInfo.observe(this) { onWalletInfoChanged(it) }
        viewModel.refreshState.observe(this) { onRefreshStateChanged(it) }
        // autoRefresh fires the onRefresh listener set in initView, so that listener must already
        // be in place for the first load to happen.
        refresh_layout.autoRefresh()
    }

    // <editor-fold desc="click listener">
    private fun bindClickListeners() {
        tv_member_only.setOnClickListener { onMemberOnlyClick(it) }
        btn_withdrawal.setOnClickListener { onWithdrawalClick(it) }
        immediately_receipt_container.setOnClickListener { onImmediateReceiptClick(it) }
        btn_order_record.setOnClickListener { onOrderRecordClick(it) }
        btn_wallet_record.setOnClickListener { onWalletRecordClick(it) }
    }


    /**
     * Signed-out users are sent to login; signed-in users go to the same withdrawal flow as the
     * withdrawal button.
     */
    private fun onMemberOnlyClick(v: View) {
        if (!LoginManager.isLoggedIn())
            LoginManager.startLogin(this)
        else
            startWithdrawal()
    }

    private fun onWithdrawalClick(v: View) {
        if (!LoginManager.isLoggedIn())
            LoginManager.startLogin(this)
        else
            startWithdrawal()
        // The event is tracked on every tap, whether the tap opened login or withdrawal.
        trackEvent("立即提现")
    }
    private fun onImmediateReceiptClick(v: View) {
        // Does nothing until wallet info has loaded, and also does nothing when unconfirmed_target
        // is empty.
        viewModel.walletInfo.value?.let {
            if (!LoginManager.isLoggedIn())
                LoginManager.startLogin(this)
            else{
                if (it.unconfirmed_target.isNotEmpty())
                    ModuleRouter.open(this, it.unconfirmed_target)
            }
        }
    }
    private fun onOrderRecordClick(v: View) {
        ModuleRouter.open(this, UrlConfig.myOrderUrl)
    }
    private fun onWalletRecordClick(v: View) {
        startActivity(Intent(this, WalletRecordActivity::class.java))
    }

    private fun onBackClick(v: View) = onBackPressed()
    private fun onRefresh(srl: RefreshLayout) = viewModel.loadWalletInfo()

    // </editor-fold>


    // <editor-fold desc="data bind">
    private fun onRefreshStateChanged(state: RefreshState?) = when(state) {
        // Passing false to finishRefresh closes the header in its failed state.
        RefreshState.REFRESH_SUCCESS -> refresh_layout.finishRefresh()
        RefreshState.REFRESH_FAILED -> refresh_layout.finishRefresh(false)
        // IGNORE closes the load-more footer as failed; other states, including null, leave the
        // layout unchanged.
        RefreshState.IGNORE -> refresh_layout.finishLoadMore(false)
        else -> Unit
    }

    private fun onWalletInfoChanged(info: WalletInfo) = renderWallet(info)

    private fun renderWallet(info: WalletInfo) {
        // The currency sign is added before formatting, so a balance of 12.5 is passed in as
        // "¥12.5".
        tv_balance.text = StringUtils.formatAmount("¥${info.balance}")
        tv_immediately_receipt.text = info.unconfirmed.toString()
        tv_already_receipt.text = info.total_rc_amount.toString()
        // The withdrawal button is enabled each time wallet data is rendered.
        btn_withdrawal.isEnabled = true
        // An empty rule_desc hides the reminder instead of showing a blank line.
        if(info.rule_desc.isNotEmpty()){
            tv_remind.text = info.rule_desc
            tv_remind.show()
        }else{
            tv_remind.hide()
        }
        //已开会员就隐藏会员专属提示
        if (LoginManager.isMember())
            tv_member_only.hide()
        else
            tv_member_only.show()
    }
    // </editor-fold>

    private fun startWithdrawal() {
        val bundle = Bundle()
        // The balance is null if wallet info has not loaded yet.
        bundle.putSerializable("EXTRA_WALLET_BALANCE", viewModel.walletInfo.value?.balance)
        val intent = Intent(this, WithdrawalActivity::class.java)
        intent.putExtras(bundle)
        startActivityForResult(intent, REQUEST_CODE_WITHDRAWAL)
    }

    // <editor-fold desc="LiveEventBus">
    private fun observeEvents() {
        // Each observer is tied to this activity's lifecycle, so events stop arriving once it is
        // destroyed.
        LiveEventBus.get(UserLoginEvent::class.java).observe(this) { onUserLogin(it) }
        LiveEventBus.get(UserLogoutEvent::class.java).observe(this) { onUserLogout(it) }
        LiveEventBus.get(UserInfoChangedEvent::class.java)
            .observe(this) { onUserInfoChanged(it) }
        LiveEventBus.get(WalletWithdrawalSuccessEvent::class.java)
            .observe(this) { onWithdrawalSuccess(it) }
    }

    /**
     * Each of these events reloads the wallet through the same pull-to-refresh path.
     */
    private fun onUserLogin(event: UserLoginEvent) = refresh_layout.autoRefresh()
    private fun onUserLogout(event: UserLogoutEvent) = refresh_layout.autoRefresh()
    private fun onUserInfoChanged(event: UserInfoChangedEvent) = refresh_layout.autoRefresh()
    private fun onWithdrawalSuccess(event: WalletWithdrawalSuccessEvent) = refresh_layout.autoRefresh()
    // </editor-fold>

}
