/*
 * Backs the withdrawal page. loadWalletInfo fills walletInfo and reports whether the refresh
 * succeeded or failed. withdraw reports either withdrawn = true or the failure text in failedHint.
 */
package cn.briletia.gumpert.main.ui.account.can

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.model.beans.WalletInfo

class WalletViewModel : BaseViewModel() {
    /**
     * Only this class writes it; views read the read-only walletInfo.
     */
    private val info = MutableLiveData<WalletInfo>()
    val walletInfo: LiveData<WalletInfo> = info
    val refreshState = MutableLiveData<RefreshState>()
    val withdrawn = MutableLiveData<Boolean>()
    val failedHint = MutableLiveData<String>()

    fun loadWalletInfo() = request({ walletInfo() }, { refreshState.value = RefreshState.REFRESH_FAILED }) {
        info.value = it
        refreshState.value = RefreshState.REFRESH_SUCCESS
    }

    fun withdraw(money: String) = request({ withdraw(money) }, { failedHint.value = it }) { withdrawn.value = true }
}
