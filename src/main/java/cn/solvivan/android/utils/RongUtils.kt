/*
 * Each bind of a conversation row calls showUserInfo, and the name view's tag is the only state
 * kept; it links the view to the partner the row currently shows.
 */
package cn.solvivan.android.utils

import android.net.Uri
import android.widget.TextView
import cn.solvivan.android.models.User
import cn.solvivan.android.models.UserDetialsRequest
import cn.solvivan.android.net.RequestManager
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.applySchedulers
import io.rong.imkit.RongIM
import io.rong.imkit.userInfoCache.RongUserInfoManager
import io.rong.imlib.model.UserInfo

object RongUtils {

    /**
     * Shows a chat partner's name and avatar: from the IM kit's user cache, else from the server's
     * user details, which then go into the cache. A row rebound meanwhile to another partner keeps
     * what it shows.
     */
    fun showUserInfo(targetId: String, name: TextView, avatar: SimpleDraweeView) {
        // The tag is set before any early return, so even a row served from the cache claims the
        // view and makes a pending server answer for an earlier partner leave it alone.
        name.tag = targetId
        val cached = RongUserInfoManager.getInstance().getUserInfo(targetId)
        if (cached != null) {
            name.text = cached.name
            avatar.setImageURI(cached.portraitUri)
            return
        }
        // A non-numeric id cannot be requested, so the row keeps whatever it showed.
        val id = targetId.toIntOrNull() ?: return
        RequestManager.userDetails(UserDetialsRequest(id, "query", "user", User().toUserInfoRong()))
            .applySchedulers()
            .subscribe({ response ->
                val user = response.data ?: return@subscribe
                // The cache is refreshed even when the row has moved on, so the next bind for this
                // partner is served from the cache; a null avatar_url becomes an empty Uri.
                RongIM.getInstance().refreshUserInfoCache(UserInfo(targetId, user.nickname, Uri.parse(user.avatar_url ?: "")))
                if (name.tag == targetId) {
                    name.text = user.nickname
                    avatar.setImageURI(user.avatar_url)
                }
            }, { it.printStackTrace() })
    }
}
