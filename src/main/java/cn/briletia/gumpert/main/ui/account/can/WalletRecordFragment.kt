/*
 * Builds a pull-to-refresh list entirely in code: a RecyclerView inside a SmartRefreshLayout with
 * a material header and the load-more footer. The Receipt subclass connects it to WalletViewModel.
 * autoRefresh fires the refresh listener, which asks for page 1. Each (page, rows) emission goes
 * to the adapter. RefreshStateObserver turns each refresh state into finishing the header or the
 * footer. Load-more asks for the adapter's current page.
 */
package cn.briletia.gumpert.main.ui.account.can

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.ui.ReceiptItemClickListener
import cn.briletia.gumpert.main.model.beans.WalletRecordType
import cn.briletia.gumpert.main.ui.account.wallet.RefreshStateObserver
import cn.briletia.gumpert.main.ui.account.wallet.WalletViewModel
import cn.briletia.gumpert.main.ui.account.wallet.adapter.WalletRecordAdapter
import cn.briletia.gumpert.main.ui.LoadMoreFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/** A paged wallet record list with pull-down refresh and load-more. */
abstract class WalletRecordFragment(type: WalletRecordType) : Fragment() {
    /**
     * Scoped to this fragment, so its loads and states stay apart from any other screen's
     * WalletViewModel.
     */
    protected val viewModel by viewModels<WalletViewModel>()
    protected val adapter = WalletRecordAdapter(type)
    /**
     * Assigned in onCreateView, so subclasses may only use it from onViewCreated on.
     */
    protected lateinit var refreshLayout: SmartRefreshLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
        }
        refreshLayout = SmartRefreshLayout(inflater.context).apply {
            setRefreshHeader(MaterialHeader(context))
            setRefreshContent(list)
            setRefreshFooter(LoadMoreFooter(context, null))
        }
        return refreshLayout
    }

    /** The receipts; a row opens its target. */
    class Receipt : WalletRecordFragment(WalletRecordType.RECEIPT) {
        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            adapter.setOnItemClickListener(ReceiptItemClickListener(this))
            viewModel.refreshState().observe(viewLifecycleOwner, RefreshStateObserver(refreshLayout))
            viewModel.receiptData().observe(viewLifecycleOwner) { adapter.setPage(it.first, it.second) }
            refreshLayout.setOnRefreshListener { viewModel.loadReceipts(1) }
            refreshLayout.setOnLoadMoreListener { viewModel.loadReceipts(adapter.currentPage()) }
            // Called after both listeners are set, so the refresh it triggers reaches
            // loadReceipts(1).
            refreshLayout.autoRefresh()
        }
    }
}
