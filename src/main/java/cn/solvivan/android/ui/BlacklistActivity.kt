/*
 * Reuses CollectActivity's list and paging, changing only the type sent and the row action. A
 * confirmed removal calls outFromBlackList and reloads from page 1.
 */
package cn.solvivan.android.ui

import android.support.v7.app.AlertDialog
import cn.solvivan.android.models.SquareCommonRequest
import cn.solvivan.android.models.User
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber

/**
 * The users I blacklisted (markAndBlackListUsers, type "black"); a row asks to take the user off
 * the list (outFromBlackList, sent as UserInfoActivity sends it).
 */
class BlacklistActivity : CollectActivity() {

    /**
     * black also switches CollectActivity's title and empty-list toast.
     */
    override val type = "black"

    override fun onUserClick(user: User) {
        AlertDialog.Builder(this).setMessage("将${user.nickname}移出黑名单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("移出") { _, _ -> remove(user) }
                .show()
    }

    private fun remove(user: User) {
        showLoading()
        val request = SquareCommonRequest(user.id!!.toInt(), "mutation", "outFromBlackList")
        RequestManager.squarePvote(request).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
            // Reloading from page 1 drops the removed user instead of editing the list locally.
            override fun onSuccess(data: JsonObject) = pullDownRefresh()
        })
    }
}
