/*
 * Open base for the user lists, with BlacklistActivity overriding type and onUserClick. load
 * fetches a page for the current type and stores it as page only on success, so a failed loadMore
 * leaves page unchanged; page 1 replaces users. The type also picks the title and the empty-list
 * toast.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import cn.solvivan.android.R
import cn.solvivan.android.models.CommonPageRequest
import cn.solvivan.android.models.PageListBean
import cn.solvivan.android.models.User
import cn.solvivan.android.net.RequestManager
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.RecyclerActivity
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import org.jetbrains.anko.startActivity

/**
 * The users I collected (markAndBlackListUsers, type "mark"); a row opens the profile.
 */
open class CollectActivity : RecyclerActivity() {

    /**
     * Protected so subclasses can read the loaded users.
     */
    protected val users = ArrayList<User>()
    private var page = 1

    /**
     * Sent as the list type; an override changes the request, title and empty toast together.
     */
    open val type = "mark"

    override fun adapter(): BaseRecyclerAdapter<*> = object : BaseRecyclerAdapter<User>(users, R.layout.item_list_sys_msg) {
        override fun onBind(holder: ViewHolder, position: Int, data: User) {
            holder.bind<SimpleDraweeView>(R.id.headView).setImageURI(data.avatar_url)
            holder.setText(R.id.tv_name, data.nickname)
            holder.setText(R.id.tv_content, "${data.age}岁 | ${data.job} | ${data.location}")
        }
    }.apply { setOnItemClickListener { _, position -> onUserClick(users[position]) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setWitheTheme()
        title = if (type == "mark") "我的收藏" else "黑名单"
        pullDownRefresh()
    }

    /** Profiles that need a permit open only once it was granted, else the apply screen opens. */
    open fun onUserClick(user: User) {
        when {
            // A permit-gated profile opens the apply screen unless permit_status is applySuccess;
            // a null need_permit counts as not gated.
            user.need_permit == true && user.permit_status != "applySuccess" -> startActivity<UserInfoApplyActivity>("id" to user.id)
            user.gender == "man" -> startActivity<UserManInfoActivity>("id" to user.id)
            else -> startActivity<UserInfoActivity>("id" to user.id)
        }
    }

    override fun pullDownRefresh() = load(1)

    /**
     * Asks for the page after the last loaded one; page only advances if that load succeeds.
     */
    override fun loadMore() = load(page + 1)

    private fun load(page: Int) {
        val request = CommonPageRequest(page, RequestManager.PAGE_SIZE, type, "query", "markAndBlackListUsers", User().toPageResult())
        RequestManager.markAndBlackListUsers(request).applySchedulers().subscribe(object : BaseSubscriber<PageListBean<User>>(this, true) {
            override fun onSuccess(data: PageListBean<User>) {
                swipeRefreshLayout.finishRefresh()
                // this@ is needed because the parameter page shadows the field.
                this@CollectActivity.page = page
                if (page == 1) users.clear()
                users.addAll(data.results ?: arrayListOf())
                swipeRefreshLayout.adapter?.notifyDataSetChanged()
                // The toast shows whenever the whole list is empty after any load, including a
                // refresh.
                if (users.isEmpty()) showToast(if (type == "mark") "还没有收藏的人" else "黑名单是空的")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // The refresh spinner is stopped on failure too, after the base handling.
                swipeRefreshLayout.finishRefresh()
            }
        })
    }
}
