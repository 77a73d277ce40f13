// Stand-in for the Umeng/agoo Meizu channel receiver org.android.agoo.mezu.MeizuPushReceiver: hands the URL of a message to PushAgent's message handler.
package org.android.agoo.mezu

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.umeng.message.PushAgent
import org.json.JSONObject

open class MeizuPushReceiver : BroadcastReceiver() {

    /** A message intent carries the Umeng message JSON in "body"; its body.url is the target. */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ACTION_MESSAGE) return
        val url = JSONObject(intent.getStringExtra("body") ?: return).optJSONObject("body")?.optString("url")
        if (!url.isNullOrEmpty()) PushAgent.getInstance(context).deliverMessage(url)
    }

    companion object {
        const val ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE"
    }
}
