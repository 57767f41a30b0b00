/*
 * Resets a password in two calls. sendCode asks for an SMS code and starts a 60-second cooldown on
 * the code button; reset then sends the phone, code and new password. The timer is a field so that
 * onDestroy can cancel it.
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
import kotlinx.android.synthetic.main.activity_reset_password.*
import org.jetbrains.anko.toast

/** A forgotten password: an SMS code to the registered phone, then a new password; back to the login. */
class ResetPasswordActivity : TitleActivity() {

    /**
     * Counts 60 seconds in one-second ticks, and each tick keeps the button disabled.
     */
    private val countDownTimer = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            tv_get_code.isEnabled = false
            // For example, 59000 ms left shows "59s"; integer division drops the remainder.
            tv_get_code.text = "${millisUntilFinished / 1000}s"
        }

        override fun onFinish() {
            tv_get_code.isEnabled = true
            tv_get_code.text = "获取验证码"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_password)
        setWitheTheme()
        title = "找回密码"
        tv_get_code.setOnClickListener { sendCode() }
        btn_ok.setOnClickListener { reset() }
    }

    private fun sendCode() {
        val phone = et_phone.text.toString().trim()
        if (!phone.isPhone()) {
            toast("请输入正确的手机号")
            return
        }
        showLoading()
        // The same resolver as registration, with type set to reset. returns is empty because
        // nothing from the reply is read.
        val params = mapOf("phone" to phone, "resolver" to "registerSendCode", "method" to "query", "returns" to "", "type" to "reset")
        RequestManager.sendSmsCode(params)
                .applySchedulers()
                .subscribe(object : BaseSubscriber<JsonObject>(this, true) {
                    override fun onSuccess(data: JsonObject) {
                        // The cooldown starts only after the server accepts the send, so a failed
                        // request leaves the button usable.
                        countDownTimer.start()
                    }
                })
    }

    private fun reset() {
        val phone = et_phone.text.toString().trim()
        val code = et_code.text.toString().trim()
        val pwd = et_pwd.text.toString().trim()
        // Checks run in order, and only the first failure is shown.
        when {
            !phone.isPhone() -> toast("请输入正确的手机号")
            code.isEmpty() -> toast("验证码不能为空")
            pwd.isEmpty() -> toast("密码不能为空")
            else -> {
                // Not cancelable, so the reset cannot be abandoned halfway by a tap outside.
                showLoading(cancelable = false)
                val params = mapOf("phone" to phone, "code" to code, "password" to pwd,
                        "resolver" to "setUserPwd", "method" to "mutation", "returns" to "status")
                RequestManager.setUserPwd(params)
                        .applySchedulers()
                        .subscribe(object : BaseSubscriber<JsonObject>(this, true) {
                            override fun onSuccess(data: JsonObject) {
                                toast("密码已重置，请登录")
                                finish()
                            }
                        })
            }
        }
    }

    override fun onDestroy() {
        // Cancelled before super, so no tick touches the views of a destroyed screen.
        countDownTimer.cancel()
        super.onDestroy()
    }
}
