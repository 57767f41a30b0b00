/*
 * Collects a woman's profile through picker dialogs and text fields, uploads the avatar,
 * registers, and stores the returned session before opening the main screen. Each dialog writes
 * both its text view and a backing field. register reads only those fields and the text inputs,
 * and checks them in a fixed order. The city list arrives asynchronously from initData and is
 * shared with the city dialog. loginSuccess writes the values that MainActivity, GenderProvider
 * and RedPacketActivity later read.
 */
package cn.solvivan.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.solvivan.android.R
import cn.solvivan.android.dialogs.SelectAgeDialog
import cn.solvivan.android.dialogs.SelectBWHDialog
import cn.solvivan.android.dialogs.SelectCitysDialog
import cn.solvivan.android.dialogs.SelectWeightDialog
import cn.solvivan.android.models.BaseData
import cn.solvivan.android.models.District
import cn.solvivan.android.models.User
import cn.solvivan.android.models.UserInfoRequest
import cn.solvivan.android.net.RequestManager
import com.lx.baselibrary.SelectPhotoDialog
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.invisible
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.utils.SpUtils
import kotlinx.android.synthetic.main.activity_female_user_info.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import java.io.File

/**
 * A woman's registration form (女基本信息): avatar, nickname, age, height, weight, bust, meeting
 * range and intro; registered, she reaches the main screen. With a "state" extra (resumed after a
 * login) there is no way back.
 */
class SetFemaleUserInfoActivity : TitleActivity() {

    private val state by lazy { intent.getStringExtra("state") }
    /**
     * Empty until an upload succeeds, and register refuses to continue while it is empty.
     */
    private var avatar = ""
    /**
     * These backing fields hold the values to send, not the labels shown; empty means not chosen.
     */
    private var age = ""
    private var weight = ""
    private var bust = ""
    private var meetRange = ""
    /**
     * Filled once initData returns, and the same list instance is handed to the city dialog.
     */
    private val districts = ArrayList<District>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_female_user_info)
        setWitheTheme()
        title = "完善资料"
        // Records this step's name under the key UserIdReader() returns, like the other
        // registration steps.
        SpUtils.getInstance().put(UserIdReader(), "SetFemaleUserInfoActivity").apply()
        if (state != null) titleBar2.leftView.invisible()
        // Request code 0 is the one onActivityResult checks for the photo.
        mHeadImg.setOnClickListener { startActivityForResult<SelectPhotoDialog>(0) }
        tv_selected_age.setOnClickListener {
            val dialog = SelectAgeDialog()
            dialog.setDialogListener { _, name ->
                tv_selected_age.text = name
                // The first two characters become the age; for example, a label starting "25"
                // gives "25". register calls toInt on this value, so both characters must be
                // digits.
                age = name!!.substring(0, 2)
            }
            dialog.show(supportFragmentManager, "age")
        }
        tv_selected_weight.setOnClickListener {
            val dialog = SelectWeightDialog()
            dialog.setDialogListener { _, name ->
                tv_selected_weight.text = name
                // For example, "55KG" becomes "55". A value that is still not a number is later
                // sent as 0.
                weight = name!!.removeSuffix("KG")
            }
            dialog.show(supportFragmentManager, "weight")
        }
        tv_selected_bust.setOnClickListener {
            val dialog = SelectBWHDialog()
            dialog.setDialogListener { _, name ->
                tv_selected_bust.text = name
                // Kept exactly as the label.
                bust = name!!
            }
            dialog.show(supportFragmentManager, "bust")
        }
        tv_selected_citys.setOnClickListener {
            // If tapped before initData returns, the dialog receives the list while it is still
            // empty.
            val dialog = SelectCitysDialog(data = districts)
            dialog.setDialogListener { _, names ->
                meetRange = names.removeSuffix(",")
                tv_selected_citys.text = meetRange
            }
            dialog.show(supportFragmentManager, "citys")
        }
        btn_flish.setOnClickListener { register() }
        val params = mapOf("resolver" to "initData", "method" to "query", "returns" to BaseData().citiesToString())
        RequestManager.getBaseData(params)
                .applySchedulers()
                .subscribe(object : BaseSubscriber<BaseData>(this, true) {
                    override fun onSuccess(data: BaseData) {
                        // A null district list leaves districts empty.
                        districts.addAll(data.district ?: return)
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.getStringExtra(SelectPhotoDialog.PATH)
        if (resultCode == Activity.RESULT_OK && requestCode == 0 && path != null) {
            // The preview shows at once, but avatar changes only when the upload returns.
            mHeadImg.setImageURI("file://$path")
            showLoading("上传中...", false)
            RequestManager.uploadFile(File(path))
                    .applySchedulers()
                    .subscribe({
                        dismissLoading()
                        // The upload result replaces avatar. A failure keeps the previous value,
                        // so an earlier successful upload still counts.
                        avatar = it
                    }, {
                        dismissLoading()
                        toast("上传失败")
                    })
        }
    }

    private fun register() {
        val nickname = et_nick.text.toString().trim()
        // Weight, bust, height and intro are optional. Only these four are checked, and only the
        // first failure is shown.
        when {
            avatar.isEmpty() -> toast("请上传头像!")
            nickname.isEmpty() -> toast("昵称不能为空！")
            age.isEmpty() -> toast("请选择年龄！")
            meetRange.isEmpty() -> toast("请选择约会范围！")
            else -> {
                showLoading("注册中，请稍后", false)
                val request = UserInfoRequest(avatar).apply {
                    this.nickname = nickname
                    this.age = this@SetFemaleUserInfoActivity.age.toInt()
                    gender = "women"
                    // An empty or non-numeric height is sent as 0.
                    height = et_height.text.toString().toIntOrNull() ?: 0
                    weight = this@SetFemaleUserInfoActivity.weight.toIntOrNull() ?: 0
                    bust = this@SetFemaleUserInfoActivity.bust
                    meet_range = meetRange
                    description = et_introduce.text.toString().trim()
                    resolver = "register"
                    method = "mutation"
                    // returns lists the user fields that loginSuccess needs from the reply.
                    returns = User().toRigsterString()
                }
                RequestManager.register(request)
                        .applySchedulers()
                        .subscribe(object : BaseSubscriber<User>(this, true) {
                            override fun onSuccess(data: User) = loginSuccess(data)
                        })
            }
        }
    }

    private fun loginSuccess(user: User) {
        // Saves the whole session in one apply: gender for GenderProvider, rongToken for
        // MainActivity's IM connect, userId for matching red packet takers, and isLogin.
        SpUtils.getInstance()
                .put("userId", user.id)
                .put("group_id", user.group_id)
                .put("userNick", user.nickname)
                .put("rongToken", user.rong_token)
                .put("avatar", user.avatar_url)
                .put("user_state", user.auth)
                .put("userToken", user.token)
                .put("userPhone", user.phone)
                .put("gender", user.gender)
                .put("isMember", user.isVip)
                .put("isLogin", true)
                .put("userRegisterState", user.status)
                .apply()
        // finish drops this form, so back from the main screen does not return to it.
        startActivity<MainActivity>()
        finish()
    }

    override fun onBackPressed() {
        if (state == null) super.onBackPressed()
    }
}
