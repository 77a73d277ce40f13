package cn.briletia.gumpert.umeng

import android.app.Activity
import android.os.Bundle
import com.umeng.socialize.UMShareAPI

/** WeChat's callback screen: hands WeChat's answer to the share SDK and closes. */
open class WXEntryActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UMShareAPI.get(this).handleIntent(intent)
        finish()
    }
}
