/*
 * A titled page whose back arrow closes it; the receipt list itself comes from the fragment
 * declared in its layout, so this activity loads nothing.
 */
package cn.briletia.gumpert.main.ui.account.can

import android.view.View
import android.widget.TextView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.BaseAppActivity

/** Hosts [WalletRecordFragment.Receipt] (declared in the layout). */
class WalletRecordActivity : BaseAppActivity() {
    override fun getLayoutId() = R.layout.activity_wallet_record

    override fun getPageTitle() = "钱包记录"

    override fun initView() {
        findViewById<TextView>(R.id.tv_title).text = getPageTitle()
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }
}
