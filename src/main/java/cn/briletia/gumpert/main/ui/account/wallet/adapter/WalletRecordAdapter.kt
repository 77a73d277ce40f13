/*
 * Shows a wallet record's title, time and amount. The adapter's type decides the amount's sign, so
 * 5 shows as +5 in the receipt list and as -5 in any other list.
 */
package cn.briletia.gumpert.main.ui.account.wallet.adapter

import android.view.View
import android.widget.TextView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.BaseWalletRecord
import cn.briletia.gumpert.main.model.beans.WalletRecordType
import cn.briletia.gumpert.main.ui.BaseRecyclerViewAdapter

class WalletRecordAdapter(private val type: WalletRecordType) :
    BaseRecyclerViewAdapter<BaseWalletRecord>(R.layout.item_wallet_record) {

    override fun bind(view: View, item: BaseWalletRecord, position: Int) {
        view.findViewById<TextView>(R.id.tv_record_title).text = item.title
        view.findViewById<TextView>(R.id.tv_record_time).text = item.time
        view.findViewById<TextView>(R.id.tv_record_amount).text =
            (if (type == WalletRecordType.RECEIPT) "+" else "-") + item.amount
    }
}
