/*
 * OneKeyLoginSdk is a single eagerly created wrapper over OneKeyLoginManager.getInstance. init
 * passes the SDK's result code and message on to a Kotlin lambda, and getPhoneInfo hands the
 * listener through unchanged.
 */
package sdk.login.onekey

import android.app.Application
import com.chuanglan.shanyan_sdk.OneKeyLoginManager
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener

/** The app's entry to the carrier one-key login SDK. */
class OneKeyLoginSdk private constructor() {

    fun init(application: Application, appId: String, callback: (code: Int, result: String) -> Unit) =
        OneKeyLoginManager.getInstance().init(application, appId) { code, result -> callback(code, result) }

    fun getPhoneInfo(listener: GetPhoneInfoListener) = OneKeyLoginManager.getInstance().getPhoneInfo(listener)

    companion object {
        // The constructor is private, so this is the only instance.
        private val instance = OneKeyLoginSdk()

        @JvmStatic
        fun getInstance() = instance
    }
}
