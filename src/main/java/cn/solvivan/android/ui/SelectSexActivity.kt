/*
 * Lets a registering user pick a sex, confirm it in a dialog, then go on to the matching
 * profile-setup screen. A female choice goes straight to female setup. A male choice goes to the
 * invitation screen when the stored invite-code flag is true, otherwise to male setup. When the
 * launching intent carries a "state" extra, both the back arrow and the back key are disabled.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import cn.solvivan.android.R
import cn.solvivan.android.dialogs.ApplyDialog
import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.gone
import com.lx.baselibrary.utils.SpUtils
import kotlinx.android.synthetic.main.activity_selectd_sex.*
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.startActivity

class SelectSexActivity : BaseActivity() {
    /**
     * 1 means male and 0 means female, so male is the default choice.
     */
    var selectSex = 1
    private val state by lazy {
        intent.getStringExtra("state")
    }
    /**
     * Both objects are function values, so lazy calls each one once, on first use.
     */
    private val needInviteCode by lazy(NeedInviteCodeFlag)
    private val userId by lazy(UserIdReader)

    override fun onBackPressed() {
        // When a "state" extra is present, the back press is ignored so this step can't be
        // skipped.
        if (state == null) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selectd_sex)
        // Saves this screen's name in preferences, using the user id as the key.
        SpUtils.getInstance().put(userId,"SelectSexActivity").apply()
        if (state != null) {
            iv_go_back.gone()
        }
        iv_go_back.setOnClickListener {
            finish()
        }
        rb_man.setOnClickListener {
            selectSex = 1
            tv_tips_title.text = "空姐、模特、瑜伽教练\n这里有很多女神等你来约..."
        }
        rb_female.setOnClickListener {
            selectSex = 0
            tv_tips_title.text = "在这里，长得漂亮当然可以当钱花"
        }
        btn_ok.setOnClickListener {
            val dialog = ApplyDialog()
            if (selectSex == 0) {
                dialog.arguments = bundleOf("msg" to  "您选择的性别是女性，注册之后您不能与同性交流，确定吗?")
                dialog.setDialogListener { _, _ -> startActivity<SetFemaleUserInfoActivity>() }
            } else {
                dialog.arguments = bundleOf("msg" to "您选择的性别是男性，注册之后您不能与同性交流，确定吗?")
                dialog.setDialogListener { _, _ ->
                    if (this.needInviteCode) {
                        startActivity<InvitationActivity>()
                    } else {
                        startActivity<SetManUserInfoActivity>("hasback" to true)
                    }
                }
            }
            dialog.show(supportFragmentManager,"p")
        }
    }
}
