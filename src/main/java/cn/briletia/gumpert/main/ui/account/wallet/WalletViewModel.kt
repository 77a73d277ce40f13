/*
 * Loads receipts and withdrawals page by page through one shared load routine, and both lists
 * share the same loading flag and refresh state. load sets loading before the request and clears
 * it on either outcome. It emits (page, rows) only on success, and it picks the state from the
 * page number and the row count.
 */
package cn.briletia.gumpert.main.ui.account.wallet

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.model.beans.ReceiptRecord
import cn.briletia.gumpert.main.model.beans.WithdrawalRecord
import cn.briletia.gumpert.main.net.ApiResult
import cn.briletia.gumpert.main.net.ApiService

/** Paged receipt and withdrawal records; each emission is (page, rows of that page). */
class WalletViewModel : BaseViewModel() {
    private val receipts = MutableLiveData<Pair<Int, List<ReceiptRecord>>>()
    private val withdrawals = MutableLiveData<Pair<Int, List<WithdrawalRecord>>>()
    private val state = MutableLiveData<RefreshState>()
    private val loading = MutableLiveData<Boolean>()

    fun receiptData(): LiveData<Pair<Int, List<ReceiptRecord>>> = receipts
    fun withdrawalData(): LiveData<Pair<Int, List<WithdrawalRecord>>> = withdrawals
    fun refreshState(): LiveData<RefreshState> = state
    fun loadingState(): LiveData<Boolean> = loading

    fun loadReceipts(page: Int) = load(page, receipts) { walletReceipts(page) }

    fun loadWithdrawals(page: Int) = load(page, withdrawals) { walletWithdrawals(page) }

    private fun <T> load(page: Int, data: MutableLiveData<Pair<Int, List<T>>>, call: suspend ApiService.() -> ApiResult<List<T>>) {
        loading.value = true
        request(call, {
            loading.value = false
            // A failure leaves the record data untouched; page 1 failing is a refresh failure, any
            // other page a load-more failure.
            state.value = if (page == 1) RefreshState.REFRESH_FAILED else RefreshState.LOAD_MORE_FAILED
        }) {
            loading.value = false
            data.value = page to it
            // Page 1 always counts as a refresh success, even with no rows. Later, loadReceipts(3)
            // returning no rows emits (3, []) and NO_MORE_DATA.
            state.value = when {
                page == 1 -> RefreshState.REFRESH_SUCCESS
                it.isEmpty() -> RefreshState.NO_MORE_DATA
                else -> RefreshState.LOAD_MORE_SUCCESS
            }
        }
    }
}
