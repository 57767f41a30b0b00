/*
 * Loads the need_permit flag into a selectable switch and saves each tap. The switch's selected
 * state mirrors the server value: it is set from the query and changes only after the save
 * mutation succeeds.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import cn.solvivan.android.R
import cn.solvivan.android.models.CommonRequest
import cn.solvivan.android.models.User
import cn.solvivan.android.models.UserPrivateSettingRequest
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import kotlinx.android.synthetic.main.activity_privacy_setting.*

/**
 * Privacy: whether others see my profile only after I accept their application (need_permit).
 */
class PrivacySettingActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_setting)
        setWitheTheme()
        title = "隐私设置"
        // A tap requests the opposite of what is shown; the view itself is not flipped here.
        tv_switch_permit.setOnClickListener { save(!it.isSelected) }
        showLoading()
        RequestManager.getUserInfo(CommonRequest("query", "me", " result:result{ need_permit }"))
                .applySchedulers().subscribe(object : BaseSubscriber<User>(this, true) {
                    override fun onSuccess(data: User) {
                        // A null need_permit shows as off.
                        tv_switch_permit.isSelected = data.need_permit == true
                    }
                })
    }

    private fun save(needPermit: Boolean) {
        showLoading()
        val request = UserPrivateSettingRequest(needPermit, "mutation", "setUserPrivateSetting")
        RequestManager.setUserPrivateSetting(request).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
            override fun onSuccess(data: JsonObject) {
                // Only a confirmed save changes the switch, so a failed request leaves the old
                // value showing.
                tv_switch_permit.isSelected = needPermit
                showToast("设置成功")
            }
        })
    }
}
