// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_wallet (the plugin no longer runs on Kotlin 1.8+).
package kotlinx.android.synthetic.main.activity_wallet

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.briletia.gumpert.main.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.tv_balance: TextView get() = findViewById(R.id.tv_balance)
val Activity.tv_immediately_receipt: TextView get() = findViewById(R.id.tv_immediately_receipt)
val Activity.tv_already_receipt: TextView get() = findViewById(R.id.tv_already_receipt)
val Activity.tv_remind: TextView get() = findViewById(R.id.tv_remind)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.btn_withdrawal: View get() = findViewById(R.id.btn_withdrawal)
val Activity.immediately_receipt_container: View get() = findViewById(R.id.immediately_receipt_container)
val Activity.tv_member_only: View get() = findViewById(R.id.tv_member_only)
val Activity.btn_order_record: View get() = findViewById(R.id.btn_order_record)
val Activity.btn_wallet_record: View get() = findViewById(R.id.btn_wallet_record)
val Activity.tab_receipt: View get() = findViewById(R.id.tab_receipt)
val Activity.tab_withdrawal: View get() = findViewById(R.id.tab_withdrawal)
val Activity.tv_tab_receipt: View get() = findViewById(R.id.tv_tab_receipt)
val Activity.tv_tab_withdrawal: View get() = findViewById(R.id.tv_tab_withdrawal)
val Activity.iv_indicator_receipt: View get() = findViewById(R.id.iv_indicator_receipt)
val Activity.iv_indicator_withdrawal: View get() = findViewById(R.id.iv_indicator_withdrawal)
val Activity.empty_view: View get() = findViewById(R.id.empty_view)
val Activity.refresh_layout: SmartRefreshLayout get() = findViewById(R.id.refresh_layout)
val Activity.rv_receipt: RecyclerView get() = findViewById(R.id.rv_receipt)
val Activity.rv_withdrawal: RecyclerView get() = findViewById(R.id.rv_withdrawal)
