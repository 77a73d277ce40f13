/*
 * Shows wallet records in two tabs, receipts and withdrawals, each with its own adapter and
 * RecyclerView. mCurrentType records the active tab and decides which list, indicator and empty
 * view state are shown, and which ViewModel load a tab switch triggers. initView wires the views
 * to listener objects, and initData subscribes observers to the ViewModel's streams before
 * starting a refresh. A result for REQUEST_CODE switches to withdrawals and refreshes.
 */
package cn.briletia.gumpert.main.ui.account.wallet

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.WalletRecordType
import cn.briletia.gumpert.main.ui.BaseAppActivity
import cn.briletia.gumpert.main.ui.account.wallet.adapter.WalletRecordAdapter

import kotlinx.android.synthetic.main.activity_wallet.*

class WalletActivity: BaseAppActivity() {

    // The viewModels delegate creates the ViewModel lazily on first access, scoped to this
    // activity, so it outlives configuration changes.
    val mViewModel by viewModels<WalletViewModel>()

    val mReceiptAdapter = WalletRecordAdapter(WalletRecordType.RECEIPT)

    val mWithdrawalAdapter = WalletRecordAdapter(WalletRecordType.WITHDRAWAL)

    // Because this starts as RECEIPT, a first call to changeToReceiptTab returns at once without
    // touching any view.
    var mCurrentType: WalletRecordType = WalletRecordType.RECEIPT

    fun changeToReceiptTab() {
        // The guard makes tapping the active tab again do nothing, so it cannot fire a duplicate
        // load.
        if (mCurrentType == WalletRecordType.RECEIPT) return
        mCurrentType = WalletRecordType.RECEIPT
        iv_indicator_receipt.visibility = View.VISIBLE
        iv_indicator_withdrawal.visibility = View.GONE
        tv_tab_withdrawal.isEnabled = false
        tv_tab_receipt.isEnabled = true
        rv_receipt.visibility = View.VISIBLE
        rv_withdrawal.visibility = View.GONE
        // A load is requested only when currentPage() is 1, and that same 1 is passed; any other
        // page value leaves the list as it is.
        if (mReceiptAdapter.currentPage() == 1) {
            mViewModel.loadReceipts(mReceiptAdapter.currentPage())
        }
    }

    fun changeToWithdrawalTab() {
        if (mCurrentType == WalletRecordType.WITHDRAWAL) return
        mCurrentType = WalletRecordType.WITHDRAWAL
        iv_indicator_receipt.visibility = View.GONE
        iv_indicator_withdrawal.visibility = View.VISIBLE
        tv_tab_withdrawal.isEnabled = true
        tv_tab_receipt.isEnabled = false
        rv_receipt.visibility = View.GONE
        rv_withdrawal.visibility = View.VISIBLE
        if (mWithdrawalAdapter.currentPage() == 1) {
            mViewModel.loadWithdrawals(mWithdrawalAdapter.currentPage())
        }
    }

    // Only the active tab's adapter is checked, so after a tab switch this must run again to
    // reflect the other list.
    fun checkShowEmptyView() {
        when (mCurrentType) {
            WalletRecordType.RECEIPT -> empty_view.visibility = if (mReceiptAdapter.count() == 0) View.VISIBLE else View.GONE
            WalletRecordType.WITHDRAWAL -> empty_view.visibility = if (mWithdrawalAdapter.count() == 0) View.VISIBLE else View.GONE
            else -> {}
        }
    }

    override fun initData() {
        mViewModel.apply {
            receiptData().observe(this@WalletActivity, ReceiptObserver(this@WalletActivity))
            withdrawalData().observe(this@WalletActivity, WithdrawalObserver(this@WalletActivity))
            refreshState().observe(this@WalletActivity, RefreshStateObserver(this@WalletActivity))
            loadingState().observe(this@WalletActivity, LoadingObserver(this@WalletActivity))
        }
        // Runs after the observers are registered, so data from this refresh reaches them.
        refresh_layout.autoRefresh()
    }

    override fun initView() {
        tv_title.text = getPageName()
        iv_back.setOnClickListener(BackClickListener(this))
        rv_withdrawal.layoutManager = LinearLayoutManager(this)
        rv_withdrawal.adapter = mWithdrawalAdapter
        rv_receipt.layoutManager = LinearLayoutManager(this)
        rv_receipt.adapter = mReceiptAdapter
        // Only receipt items get a click listener; withdrawal rows have none.
        mReceiptAdapter.setOnItemClickListener(ItemClickListener(this))
        tab_receipt.setOnClickListener(ReceiptTabClickListener(this))
        tab_withdrawal.setOnClickListener(WithdrawalTabClickListener(this))
        refresh_layout.setOnRefreshListener(RefreshListener(this))
        refresh_layout.setOnLoadMoreListener(LoadMoreListener(this))
        btn_withdrawal.setOnClickListener(WithdrawalClickListener(this))
        immediately_receipt_container.setOnClickListener(ImmediatelyReceiptClickListener(this))
    }

    override fun getPageName(): String = "我的钱包"

    override fun getLayoutId(): Int = R.layout.activity_wallet

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE -> {
                // Other result codes are ignored, leaving tab and data unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    // The tab switch comes first, so withdrawal is the current type before
                    // refresh_layout.autoRefresh() runs.
                    changeToWithdrawalTab()
                    refresh_layout.autoRefresh()
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {
        /**
         * Must match the request code used when the other screen is launched, or onActivityResult
         * hands the result to the superclass.
         */
        const val REQUEST_CODE = 1323
    }
}
