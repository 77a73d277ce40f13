// Stand-in for the Shanyan one-key login SDK's com.chuanglan.shanyan_sdk.OneKeyLoginManager: answers as a device without carrier one-key login (code 1023; 1022 would be success).
package com.chuanglan.shanyan_sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener
import com.chuanglan.shanyan_sdk.listener.InitListener

class OneKeyLoginManager private constructor() {

    fun init(context: Context, appId: String, listener: InitListener) = answer { listener.getInitStatus(FAILED, NO_CARRIER) }

    fun getPhoneInfo(listener: GetPhoneInfoListener) = answer { listener.getPhoneInfoStatus(FAILED, NO_CARRIER) }

    private fun answer(block: () -> Unit) = Handler(Looper.getMainLooper()).post(block)

    companion object {
        private const val FAILED = 1023
        private const val NO_CARRIER = "{\"innerDesc\":\"no carrier one-key login on this device\"}"
        private val instance = OneKeyLoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
