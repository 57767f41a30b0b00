/*
 * Builds the settings screen and routes taps to the message-settings screen, the bind-phone screen
 * or logout. Logout shows the loading dialog and posts the logout mutation through RequestManager.
 * Only when that succeeds does it clear the stored login flag and restart the sign-in screen in a
 * fresh task.
 */
package cn.solvivan.android.ui

import android.content.Intent
import android.os.Bundle
import cn.solvivan.android.R
import com.google.gson.JsonObject
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.utils.SpUtils
import cn.solvivan.android.net.RequestManager
import kotlinx.android.synthetic.main.activity_party_setting.*
import org.jetbrains.anko.startActivity

/**
 * Settings, opened from the Mine tab: message switches, the bound phone, and logging out, which
 * goes back to the sign-in screen.
 */
class SettingActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_party_setting)
        setWitheTheme()
        title = "设置"
        tv_msg_setting.setOnClickListener { startActivity<MsgSettingActivity>() }
        tv_bind_phone.setOnClickListener { startActivity<ChangBindPhoneActivity>() }
        btn_logout.setOnClickListener { logout() }
    }

    private fun logout() {
        showLoading()
        // The server routes the request by resolver and method; returns is empty because onSuccess
        // never reads the reply.
        val params = mapOf("resolver" to "logout", "method" to "mutation", "returns" to "")
        RequestManager.logout(params).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
            override fun onSuccess(data: JsonObject) {
                SpUtils.getInstance().put("isLogin", false).apply()
                // NEW_TASK with CLEAR_TASK removes every activity in the current task, so Back
                // from the sign-in screen cannot return to settings or to anything behind it.
                startActivity(Intent(this@SettingActivity, PhoneRigsterActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                finish()
            }
        })
    }
}
