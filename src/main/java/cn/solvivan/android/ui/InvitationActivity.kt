/*
 * Checks a typed invite code with the server and then moves on to the man's profile step. The
 * state extra decides two things: whether back works here and whether the next screen offers a way
 * back.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import cn.solvivan.android.R
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.invisible
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.utils.SpUtils
import kotlinx.android.synthetic.main.activity_invitation.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

/**
 * A man's registration step when the settings ask for an invite code: the code is checked by the
 * server, then the profile follows. With a "state" extra (resumed after a login) there is no way back.
 */
class InvitationActivity : TitleActivity() {

    private val state by lazy { intent.getStringExtra("state") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invitation)
        setWitheTheme()
        title = "填写邀请码"
        // Records this step's name under the key UserIdReader() returns, as the other registration
        // steps do with their own names.
        SpUtils.getInstance().put(UserIdReader(), "InvitationActivity").apply()
        if (state != null) titleBar2.leftView.invisible()
        btn_ok.setOnClickListener { apply() }
    }

    private fun apply() {
        val code = et_code.text.toString().trim()
        // Only blank input is checked locally; whether the code is valid is left to the server.
        if (code.isEmpty()) {
            toast("请输入邀请码")
            return
        }
        // Not cancelable, so the user cannot leave while the code is being applied.
        showLoading(cancelable = false)
        val params = mapOf("code" to code, "resolver" to "inviteCodeApply", "method" to "mutation", "returns" to "invited")
        RequestManager.inviteCodeApply(params)
                .applySchedulers()
                .subscribe(object : BaseSubscriber<JsonObject>(this, true) {
                    override fun onSuccess(data: JsonObject) {
                        // hasback is true only on a fresh sign-up, and finish keeps this step out
                        // of the back stack.
                        startActivity<SetManUserInfoActivity>("hasback" to (state == null))
                        finish()
                    }
                })
    }

    override fun onBackPressed() {
        if (state == null) super.onBackPressed()
    }
}
