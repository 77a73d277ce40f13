package cn.briletia.gumpert.main.testing

import android.os.Looper
import app.dialog.LoginManager
import backend.Backend
import cn.briletia.gumpert.main.model.beans.UserInfo
import cn.briletia.gumpert.main.net.ApiClient
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.net.URL
import java.time.Duration
import kotlin.random.Random

object TestSupport {

    fun backend(): Backend = Backend.start()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper's clock until [condition] holds: the backend answers on other threads. */
    fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    /** The code the SMS gateway stand-in sent to [phone]. */
    fun smsCode(phone: String): String =
        JsonParser.parseString(URL(Backend.url("/gateway/sms/outbox?phone=$phone")).readText())
            .asJsonObject["data"].asJsonObject["code"].asString

    /** Logs [phone] (a new user by default) in through the app's own service and LoginManager. */
    fun login(phone: String = "139" + Random.nextInt(10000000, 99999999)): UserInfo {
        backend()
        val result = runBlocking {
            ApiClient.service.sendSmsCode(phone)
            ApiClient.service.login(phone, smsCode(phone)).data!!
        }
        LoginManager.onLogin(result.token, result.sid, result.user_info)
        idle()
        return result.user_info
    }
}
