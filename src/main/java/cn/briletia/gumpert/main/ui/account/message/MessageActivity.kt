/*
 * A page that only sets its header text to the page name; everything else comes from the shared
 * page layout.
 */
package cn.briletia.gumpert.main.ui.account.message

import android.widget.TextView
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.ui.BaseAppActivity

class MessageActivity : BaseAppActivity() {

    override fun getLayoutId() = R.layout.activity_page

    override fun getPageName() = "消息中心"

    override fun initView() {
        findViewById<TextView>(R.id.tv_page_title).text = getPageName()
    }
}
