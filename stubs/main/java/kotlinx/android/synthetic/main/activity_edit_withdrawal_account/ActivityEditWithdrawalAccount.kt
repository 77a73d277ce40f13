// Stand-in for the kotlin-android-extensions synthetic properties of layout activity_edit_withdrawal_account (the plugin no longer runs on Kotlin 1.8+).
package kotlinx.android.synthetic.main.activity_edit_withdrawal_account

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cn.briletia.gumpert.main.R

val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.iv_back: View get() = findViewById(R.id.iv_back)
val Activity.et_name: EditText get() = findViewById(R.id.et_name)
val Activity.et_account: EditText get() = findViewById(R.id.et_account)
val Activity.btn_bind: View get() = findViewById(R.id.btn_bind)
