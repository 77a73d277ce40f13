/*
 * Logs in with a phone number and an SMS code. Both buttons first check the number with phone().
 * LoginViewModel then either sends the code or logs in, and every message or error it reports is
 * shown as a toast. A successful login hands the token, sid and user info to LoginManager. It then
 * may open the target activity named in the starting intent, and it always closes this page.
 */
package cn.briletia.gumpert.main.ui.account.login

import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import app.dialog.LoginManager
import app.login.span.AgreementLinkSpan
import app.login.span.PrivacyLinkSpan
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.LoginResult
import cn.briletia.gumpert.main.ui.BaseAppActivity

class LoginViewModel : BaseViewModel() {
    val message = MutableLiveData<String>()
    val loggedIn = MutableLiveData<LoginResult>()

    fun sendCode(phone: String) = request({ sendSmsCode(phone) }, { message.value = it }) { message.value = "验证码已发送" }

    fun login(phone: String, code: String) = request({ login(phone, code) }, { message.value = it }) { loggedIn.value = it }
}

/** Phone number and SMS code login. */
class LoginActivity : BaseAppActivity() {

    private val viewModel: LoginViewModel by viewModels()

    override fun getLayoutId() = R.layout.activity_login

    override fun getPageName() = "登录页"

    override fun initView() {
        // The two bracketed titles must stay in this text: indexOf returns -1 for a missing one,
        // and setSpan then throws.
        val agreement = "登录即表示同意《用户协议》和《免责声明》"
        val text = SpannableString(agreement)
        val color = Color.parseColor("#E53935")
        // The first link runs from its opening bracket up to the following 和, indices 7 to 13
        // here; the second runs from index 14 to the end at 20.
        text.setSpan(AgreementLinkSpan(this, color), agreement.indexOf("《用户协议》"), agreement.indexOf("和《"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(PrivacyLinkSpan(this, color), agreement.indexOf("《免责声明》"), agreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_agreement).apply {
            this.text = text
            // LinkMovementMethod lets taps on the spans reach their click handlers.
            movementMethod = LinkMovementMethod.getInstance()
        }
        findViewById<TextView>(R.id.btn_send_code).setOnClickListener { phone()?.let { viewModel.sendCode(it) } }
        findViewById<TextView>(R.id.btn_login).setOnClickListener {
            // The code is only trimmed, not checked, before it is sent.
            phone()?.let { viewModel.login(it, findViewById<EditText>(R.id.et_code).text.toString().trim()) }
        }
    }

    override fun bindData() {
        viewModel.message.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        viewModel.loggedIn.observe(this) {
            LoginManager.onLogin(it.token, it.sid, it.user_info)
            // All extras of this intent are copied onward except the two that steer the jump. A
            // target that is not a Class is skipped, and finish runs either way.
            if (intent.getBooleanExtra(EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN, false)) {
                (intent.getSerializableExtra(EXTRA_TARGET_CLASS) as? Class<*>)?.let { target ->
                    startActivity(Intent(this, target).putExtras(intent).apply {
                        removeExtra(EXTRA_TARGET_CLASS)
                        removeExtra(EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN)
                    })
                }
            }
            finish()
        }
    }

    /** The typed phone number, or null (with a toast) when it is not an 11-digit mobile number. */
    private fun phone(): String? {
        val phone = findViewById<EditText>(R.id.et_phone).text.toString().trim()
        // matches needs the whole string to fit, so 12345678901 passes while 1234567890 (ten
        // digits) and 22345678901 fail.
        if (phone.matches(Regex("1\\d{10}"))) return phone
        Toast.makeText(this, if (phone.isEmpty()) "请输入手机号" else "手机号格式不正确", Toast.LENGTH_SHORT).show()
        return null
    }

    companion object {
        const val EXTRA_TARGET_CLASS = "extra_target_class"
        const val EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN = "EXTRA_SHOULD_DO_JUMP_AFTER_LOGIN"
    }
}
