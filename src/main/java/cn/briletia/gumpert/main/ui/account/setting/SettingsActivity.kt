/*
 * A page that shows a logout button only when a user is logged in; logging out also closes the
 * page.
 */
package cn.briletia.gumpert.main.ui.account.setting

import android.view.View
import android.widget.TextView
import app.dialog.LoginManager
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.BaseAppActivity

class SettingsActivity : BaseAppActivity() {

    override fun getLayoutId() = R.layout.activity_page

    override fun getPageName() = "设置"

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).text = getPageName()
        findViewById<View>(R.id.btn_logout).apply {
            // Visibility is decided once, when the view is set up, so it does not change while the
            // page stays open.
            visibility = if (LoginManager.isLoggedIn()) View.VISIBLE else View.GONE
            setOnClickListener {
                LoginManager.logout()
                finish()
            }
        }
    }
}
