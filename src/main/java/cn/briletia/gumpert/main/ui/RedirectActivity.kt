package cn.briletia.gumpert.main.ui

import android.app.Activity
import android.os.Bundle
import cn.briletia.gumpert.main.utils.RedirectUtils

/** Opens the target of a push message (a web page or a deep link), then goes away. */
class RedirectActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("push_target_url")?.let { RedirectUtils.redirect(this, it) }
        finish()
    }
}
