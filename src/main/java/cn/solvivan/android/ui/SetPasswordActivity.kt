/*
 * Sets the password for a newly signed-up user and then moves on to choosing a gender. The user id
 * comes from the id extra, or from UserIdReader() when the screen is opened without that extra.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import cn.solvivan.android.R
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.utils.SpUtils
import kotlinx.android.synthetic.main.activity_set_password.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * The first registration step after an SMS sign-up: the user (extra "id") sets a password, then
 * chooses a gender.
 */
class SetPasswordActivity : TitleActivity() {

    private val userId by lazy { intent.getStringExtra("id") ?: UserIdReader() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_password)
        setWitheTheme()
        title = "设置密码"
        // Records this step's name under the user id, as the other registration steps do.
        SpUtils.getInstance().put(userId, "SetPasswordActivity").apply()
        btn_ok.setOnClickListener { setPassword() }
    }

    private fun setPassword() {
        val pwd = et_pwd.text.toString().trim()
        if (pwd.isEmpty()) {
            toast("密码不能为空")
            return
        }
        showLoading(cancelable = false)
        // Unlike a reset, only the password is sent, with no phone or code.
        val params = mapOf("password" to pwd, "resolver" to "setUserPwd", "method" to "mutation", "returns" to "status")
        RequestManager.setUserPwd(params)
                .applySchedulers()
                .subscribe(object : BaseSubscriber<JsonObject>(this, true) {
                    override fun onSuccess(data: JsonObject) {
                        // finish keeps this step out of the back stack once the password is set.
                        startActivity<SelectSexActivity>()
                        finish()
                    }
                })
    }
}
