/*
 * Binds a withdrawal account by name and number, then reports either newAccount = true or the
 * failure text in failedHint.
 */
package cn.briletia.gumpert.main.ui.account.wallet

import androidx.lifecycle.MutableLiveData
import cn.briletia.gumpert.common.base.BaseViewModel

class EditWithdrawalAccountViewModel : BaseViewModel() {
    val newAccount = MutableLiveData<Boolean>()
    val failedHint = MutableLiveData<String>()

    fun submitWithdrawalAccount(name: String, account: String) =
        request({ bindWithdrawalAccount(name, account) }, { failedHint.value = it }) { newAccount.value = true }
}
