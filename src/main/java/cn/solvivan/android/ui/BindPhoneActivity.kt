/*
 * Binds a phone in two steps: sendCode asks for an SMS and starts a countdown on success, then
 * bind validates the code and caches the number. Both start from phone(), and the timer is
 * cancelled in onDestroy.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import android.os.CountDownTimer
import cn.solvivan.android.R
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.isPhone
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.utils.SpUtils
import kotlinx.android.synthetic.main.activity_bind_phone.*

/**
 * Binds a new phone number to the account once the SMS code sent to it is entered.
 */
class BindPhoneActivity : TitleActivity() {

    // Counts 60 s in 1 s ticks; integer division shows whole seconds left, e.g. 42500 ms reads
    // 42s, and the button stays disabled until onFinish.
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            tv_get_code.isEnabled = false
            tv_get_code.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            tv_get_code.isEnabled = true
            tv_get_code.text = "获取验证码"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_phone)
        setWitheTheme()
        title = intent.getStringExtra("title")
        tv_get_code.setOnClickListener { sendCode() }
        btn_confirm.setOnClickListener { bind() }
    }

    // Returns the trimmed number only when isPhone accepts it; otherwise toasts and returns null
    // so callers return early.
    private fun phone(): String? {
        val phone = et_phone.text.toString().trim()
        if (phone.isPhone()) return phone
        showToast("请输入正确的手机号")
        return null
    }

    private fun sendCode() {
        val phone = phone() ?: return
        showLoading()
        val params = mapOf("phone" to phone, "resolver" to "registerSendCode", "method" to "query",
                "returns" to "", "type" to "bind")
        RequestManager.sendSmsCode(params).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
            override fun onSuccess(data: JsonObject) {
                // The countdown starts only after the server accepted the request, so a failed
                // send leaves the button usable.
                countDownTimer.start()
            }
        })
    }

    private fun bind() {
        val phone = phone() ?: return
        val code = et_code.text.toString().trim()
        if (code.isEmpty()) return showToast("验证码不能为空")
        showLoading()
        val params = mapOf("phone" to phone, "code" to code, "resolver" to "codeValidation",
                "method" to "mutation", "returns" to "")
        RequestManager.codeValidation(params).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
            override fun onSuccess(data: JsonObject) {
                // The bound number is cached locally under userPhone once the server validated the
                // code.
                SpUtils.getInstance().put("userPhone", phone).apply()
                showToast("绑定成功")
                finish()
            }
        })
    }

    override fun onDestroy() {
        countDownTimer.cancel()
        super.onDestroy()
    }
}
