/*
 * Holds the observers and listeners of WalletActivity, each a small class that reaches into the
 * activity's adapters, view model, current type and refresh_layout. Record emissions feed the
 * matching adapter and recheck the empty view. Refresh states finish the header or the footer. The
 * loading flag drives the header when a load starts elsewhere. Pull-down asks for page 1 of the
 * current tab, and load-more asks for that adapter's current page.
 */
package cn.briletia.gumpert.main.ui.account.wallet

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import app.core.main.base.router.ModuleRouter
import cn.briletia.gumpert.common.base.BaseViewModel.RefreshState
import cn.briletia.gumpert.main.model.beans.BaseWalletRecord
import cn.briletia.gumpert.main.model.beans.ReceiptRecord
import cn.briletia.gumpert.main.model.beans.WalletRecordType
import cn.briletia.gumpert.main.model.beans.WithdrawalRecord
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter
import cn.briletia.gumpert.main.ui.account.can.WithdrawalActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState as LayoutState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import kotlinx.android.synthetic.main.activity_wallet.*

// The listeners and observers WalletActivity wires up.

class ReceiptObserver(private val activity: WalletActivity) : Observer<Pair<Int, List<ReceiptRecord>>> {
    override fun onChanged(value: Pair<Int, List<ReceiptRecord>>) {
        // The page number is passed along with the rows; the empty view is checked afterwards,
        // once the adapter holds them.
        activity.mReceiptAdapter.setPage(value.first, value.second)
        activity.checkShowEmptyView()
    }
}

class WithdrawalObserver(private val activity: WalletActivity) : Observer<Pair<Int, List<WithdrawalRecord>>> {
    override fun onChanged(value: Pair<Int, List<WithdrawalRecord>>) {
        activity.mWithdrawalAdapter.setPage(value.first, value.second)
        activity.checkShowEmptyView()
    }
}

class RefreshStateObserver(private val layout: RefreshLayout) : Observer<RefreshState> {
    /**
     * Used by WalletActivity; the fragment list passes its own layout to the primary constructor.
     */
    constructor(activity: WalletActivity) : this(activity.refresh_layout)

    override fun onChanged(value: RefreshState) {
        // IGNORE and any other state leave the layout as it is; NO_MORE_DATA closes the footer and
        // marks that nothing more will load.
        when (value) {
            RefreshState.REFRESH_SUCCESS -> layout.finishRefresh()
            RefreshState.REFRESH_FAILED -> layout.finishRefresh(false)
            RefreshState.LOAD_MORE_SUCCESS -> layout.finishLoadMore()
            RefreshState.LOAD_MORE_FAILED -> layout.finishLoadMore(false)
            RefreshState.NO_MORE_DATA -> layout.finishLoadMoreWithNoMoreData()
            else -> Unit
        }
    }
}

/**
 * A load not started by the pull-down (a tab switch) shows the refresh header as its indicator. A load that ends
 * while the header is still opening would lose its finishRefresh(), so the header is closed once it is open.
 */
class LoadingObserver(private val activity: WalletActivity) : SimpleMultiListener(), Observer<Boolean> {
    /**
     * Set when loading ends while the header is still opening; cleared once the header reaches
     * Refreshing or None.
     */
    private var closeWhenOpen = false

    init {
        activity.refresh_layout.setOnMultiListener(this)
    }

    override fun onChanged(value: Boolean) {
        val state = activity.refresh_layout.state
        // true only plays the header animation. For false, a load ending in ReleaseToRefresh sets
        // the flag, while one ending in Refreshing leaves the closing to RefreshStateObserver's
        // finishRefresh.
        if (value) activity.refresh_layout.autoRefreshAnimationOnly()
        else closeWhenOpen = state.isHeader && state != LayoutState.Refreshing
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: LayoutState, newState: LayoutState) {
        // The flag is tested before it is cleared, so reaching Refreshing with the flag set closes
        // the header at once.
        if (newState == LayoutState.Refreshing && closeWhenOpen) refreshLayout.finishRefresh()
        if (newState == LayoutState.Refreshing || newState == LayoutState.None) closeWhenOpen = false
    }
}

class BackClickListener(private val activity: WalletActivity) : View.OnClickListener {
    override fun onClick(v: View) = activity.onBackPressed()
}

class ItemClickListener(private val activity: WalletActivity) : BaseRecyclerViewAdapter.OnItemClickListener<BaseWalletRecord> {
    override fun onItemClick(item: BaseWalletRecord, position: Int) {
        // Only receipt rows open their target; withdrawal rows ignore clicks.
        if (item is ReceiptRecord) ModuleRouter.openUrl(activity, item.target)
    }
}

class ReceiptTabClickListener(private val activity: WalletActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // The empty view is rechecked after the switch because the new tab's adapter may hold no
        // rows.
        activity.changeToReceiptTab()
        activity.checkShowEmptyView()
    }
}

class WithdrawalTabClickListener(private val activity: WalletActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.changeToWithdrawalTab()
        activity.checkShowEmptyView()
    }
}

class RefreshListener(private val activity: WalletActivity) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) = with(activity) {
        // Page 1 of whichever tab is shown; WalletViewModel treats page 1 as a refresh.
        if (mCurrentType == WalletRecordType.WITHDRAWAL) mViewModel.loadWithdrawals(1) else mViewModel.loadReceipts(1)
    }
}

class LoadMoreListener(private val activity: WalletActivity) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) = with(activity) {
        // The page comes from that tab's adapter. WalletViewModel reports any page other than 1 as
        // load-more or as no more data.
        if (mCurrentType == WalletRecordType.WITHDRAWAL) mViewModel.loadWithdrawals(mWithdrawalAdapter.currentPage())
        else mViewModel.loadReceipts(mReceiptAdapter.currentPage())
    }
}

class WithdrawalClickListener(private val activity: WalletActivity) : View.OnClickListener {
    /**
     * WithdrawalActivity answers RESULT_OK after a successful withdrawal.
     */
    override fun onClick(v: View) =
        activity.startActivityForResult(Intent(activity, WithdrawalActivity::class.java), WalletActivity.REQUEST_CODE)
}

/** The pending-receipt figure leads to the receipt records. */
class ImmediatelyReceiptClickListener(activity: WalletActivity) : View.OnClickListener by ReceiptTabClickListener(activity)
