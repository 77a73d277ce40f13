/*
 * Sends a page's share content as one plain-text intent aimed at a fixed screen of the target app,
 * and reports the outcome in a toast. ShareActionFactory only builds the action.
 */
package app.core.main.feature.share

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.widget.Toast
import cn.briletia.gumpert.main.model.beans.WebShareContent
import com.umeng.socialize.UMShareAPI

/** The share targets: WeChat's share screens. */
enum class ShareTarget(val title: String, val screen: String) {
    WECHAT("微信好友", "com.tencent.mm.ui.tools.ShareImgUI"),
    WECHAT_MOMENTS("朋友圈", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
}

/** Hands [content] to WeChat; WeChat's answer comes back through the share SDK (UMShareAPI). */
class ShareAction(private val activity: Activity, private val content: WebShareContent) {

    fun share(target: ShareTarget) {
        // The listener is set before the intent starts. A result of 0 counts as success.
        UMShareAPI.get(activity).shareListener = { toast(if (it == 0) "分享成功" else "分享失败") }
        // Empty fields are dropped before the join, so content with only a title and a link gives
        // two lines.
        val text = listOf(content.title, content.summary, content.link, content.picurl).filter { it.isNotEmpty() }
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain")
            .setComponent(ComponentName("com.tencent.mm", target.screen))
            .putExtra(Intent.EXTRA_TEXT, text.joinToString("\n"))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // Raised when that app or screen is absent.
            toast("未安装微信")
        }
    }

    private fun toast(text: String) = Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
}

object ShareActionFactory {

    fun create(activity: Activity, content: WebShareContent) = ShareAction(activity, content)
}
