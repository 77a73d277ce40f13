/*
 * Collects an account name and account number and submits them through
 * EditWithdrawalAccountViewModel. Watchers on both fields keep two flags current, and the bind
 * button is enabled only while both fields hold text. The activity closes when newAccount emits
 * true and shows each failedHint message as a toast.
 */
package cn.briletia.gumpert.main.ui.account.wallet

import android.widget.Toast

import androidx.activity.viewModels
import androidx.lifecycle.Observer

import cn.briletia.gumpert.common.utils.ext.listener.afterTextChange
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.BaseAppActivity

import kotlinx.android.synthetic.main.activity_edit_withdrawal_account.*

class EditWithdrawalAccountActivity : BaseAppActivity() {
    private val viewModel: EditWithdrawalAccountViewModel by viewModels()

    // Set by the name field's watcher; checkCommitBtnState combines it with hasAccount.
    private var hasName = false
    private var hasAccount = false
    private var isEditMode = false

    override fun getLayoutId() = R.layout.activity_edit_withdrawal_account

    override fun getPageName() = "修改提现账号"

    override fun initView() {
        // Without the extra this is false, so the bind title is shown.
        isEditMode = intent.getBooleanExtra(EXTRA_IS_EDIT_KEY, false)
        if (isEditMode) {
            tv_title.text = "修改提现账号"
        } else {
            tv_title.text = "绑定提现账号"
        }

        iv_back.setOnClickListener { finish() }

        et_name.afterTextChange {
            // Clearing the field resets the flag, which disables the button again.
            afterTextChanged { content ->
                hasName = !content.isNullOrEmpty()
                checkCommitBtnState()
            }
        }

        et_account.afterTextChange {
            afterTextChanged { content ->
                hasAccount = !content.isNullOrEmpty()
                checkCommitBtnState()
            }
        }

        btn_bind.setOnClickListener {
            val accountName = et_name.text.toString()
            val account = et_account.text.toString()
            // Both values are sent as typed, without trimming.
            viewModel.submitWithdrawalAccount(accountName, account)
        }
    }

    private fun checkCommitBtnState() {
        // Example: a name with an empty account gives true && false, so the button stays disabled.
        btn_bind.isEnabled = hasName && hasAccount
    }

    override fun initData() {
        // A false emission is ignored and the screen stays open.
        viewModel.newAccount.observe(this, Observer { submitSuccess ->
            if (submitSuccess) {
                finish()
            }
        })
        viewModel.failedHint.observe(this, Observer {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
        })
    }

    companion object {
        const val EXTRA_NEW_ACCOUNT_KEY = "EXTRA_NEW_ACCOUNT"
        const val EXTRA_IS_EDIT_KEY = "EXTRA_IS_EDIT"
    }
}
