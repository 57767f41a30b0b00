/*
 * Loads me into the form, then save reads every field back into a UserInfoRequest and sends
 * updateMe. An avatar chosen through SelectPhotoDialog is kept as avatarPath and uploaded first,
 * its key carried into the request by flatMap. Both calls ask for the same toEditUserInfoResult
 * selection.
 */
package cn.solvivan.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.solvivan.android.R
import cn.solvivan.android.models.CommonRequest
import cn.solvivan.android.models.User
import cn.solvivan.android.models.UserInfoRequest
import cn.solvivan.android.net.RequestManager
import com.lx.baselibrary.SelectPhotoDialog
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import io.reactivex.Flowable
import kotlinx.android.synthetic.main.activity_edit_user_info.*
import org.jetbrains.anko.startActivityForResult
import java.io.File

/**
 * Edits my profile (updateMe). A saved edit returns "isPay" = true, which MineFragment reads as
 * "reload my data".
 */
class EditUserInfoActivity : TitleActivity() {

    /**
     * Null until a photo is picked; null means no upload and an empty avatar.
     */
    private var avatarPath: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_user_info)
        setWitheTheme()
        title = "编辑资料"
        // onActivityResult ignores the request code; this is the only activity started for a
        // result here.
        sdv_avatar.setOnClickListener { startActivityForResult<SelectPhotoDialog>(0) }
        btn_save.setOnClickListener { save() }
        showLoading()
        val request = CommonRequest("query", "me", User().toEditUserInfoResult())
        RequestManager.getUserInfo(request).applySchedulers().subscribe(object : BaseSubscriber<User>(this, true) {
            override fun onSuccess(data: User) = show(data)
        })
    }

    private fun show(user: User) {
        sdv_avatar.setImageURI(user.avatar_url)
        et_nick.setText(user.nickname)
        // Numbers go back to text; a null number shows as an empty field.
        et_age.setText(user.age?.toString())
        et_job.setText(user.job)
        et_height.setText(user.height?.toString())
        et_weight.setText(user.weight?.toString())
        // The form shows bust_show but saves to bust.
        et_bust.setText(user.bust_show)
        et_meet_range.setText(user.meet_range)
        et_meet_price.setText(user.meet_price?.toString())
        et_qq.setText(user.qq)
        et_wx_chat.setText(user.wx_chat)
        et_description.setText(user.description)
        et_meet_requirement.setText(user.meet_requirement)
        et_meet_items.setText(user.meet_items)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or missing data keeps the previous avatarPath.
        if (resultCode == Activity.RESULT_OK && data != null) {
            avatarPath = data.getStringExtra(SelectPhotoDialog.PATH)
            sdv_avatar.setImageURI("file://$avatarPath")
        }
    }

    private fun save() {
        val request = UserInfoRequest()
        with(request) {
            nickname = et_nick.text.toString().trim()
            // Unparsable or empty numbers are sent as 0, e.g. age "abc" becomes 0; age is not
            // trimmed, so " 25" also becomes 0.
            age = et_age.text.toString().toIntOrNull() ?: 0
            job = et_job.text.toString().trim()
            height = et_height.text.toString().toIntOrNull() ?: 0
            weight = et_weight.text.toString().toIntOrNull() ?: 0
            bust = et_bust.text.toString().trim()
            meet_range = et_meet_range.text.toString().trim()
            // Same for meet_price: "12.5" gives 12.5f, anything unparsable 0f.
            meet_price = et_meet_price.text.toString().toFloatOrNull() ?: 0f
            qq = et_qq.text.toString().trim()
            wx_chat = et_wx_chat.text.toString().trim()
            description = et_description.text.toString().trim()
            meet_requirement = et_meet_requirement.text.toString().trim()
            meet_items = et_meet_items.text.toString().trim()
            resolver = "updateMe"
            method = "mutation"
            returns = User().toEditUserInfoResult()
        }
        // Only the nickname is required; the check runs after the request is built.
        if (request.nickname.isNullOrEmpty()) return showToast("昵称不能为空！")
        // Loading can't be dismissed while the upload and update run.
        showLoading(cancelable = false)
        // A new avatar is uploaded first; its key goes into the request.
        val path = avatarPath
        // With no new photo the chain starts from an empty string, so avatar is sent empty.
        val avatar = if (path == null) Flowable.just("") else RequestManager.uploadFile(File(path))
        // updateMe starts only after the upload emits its key; an upload error skips updateMe and
        // reaches onError.
        avatar.flatMap { request.avatar = it; RequestManager.updateMe(request) }
                .applySchedulers().subscribe(object : BaseSubscriber<User>(this, true) {
                    override fun onSuccess(data: User) {
                        showToast("保存成功")
                        setResult(Activity.RESULT_OK, Intent().putExtra("isPay", true))
                        finish()
                    }
                })
    }
}
