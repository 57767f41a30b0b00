/*
 * Loads users page by page into a list the adapter shares, and opens a tapped user's profile. Any
 * filter change or pull-down sets page to 1 and reloads; loadMore moves on one page. A reply
 * replaces the list on page 1 and is appended after that. Gender, city and keyword persist between
 * loads, so they combine.
 */
package cn.solvivan.android.fragments

import android.support.v4.app.Fragment
import cn.solvivan.android.adapters.UsersAdapter
import cn.solvivan.android.models.PageListBean
import cn.solvivan.android.models.User
import cn.solvivan.android.models.UsersPage
import cn.solvivan.android.net.RequestManager
import cn.solvivan.android.ui.UserInfoActivity
import cn.solvivan.android.ui.UserInfoApplyActivity
import cn.solvivan.android.ui.UserManInfoActivity
import com.lx.baselibrary.RecyclerFragment
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.utils.SpUtils
import org.jetbrains.anko.support.v4.startActivity

/**
 * A page of users (getUsersList), 20 at a time: the other sex unless filter asks for another, in
 * one city when filterLocation names one, by nickname when search is given one. A row opens the
 * user's profile by the profile-opening rule.
 */
class UsersFragment : RecyclerFragment() {

    private val users = arrayListOf<User>()
    private val usersAdapter by lazy { UsersAdapter(users) }
    /**
     * Read once, on first use.
     */
    private val myGender by lazy { SpUtils.getInstance().getString("gender") }
    /**
     * Null means the opposite of myGender is sent.
     */
    private var gender: String? = null
    private var location = ""
    private var keyword = ""
    private var page = 1

    override fun setAdapter() = usersAdapter

    override fun onFirstVisibleToUser() {
        // Registered on first view so taps reach openProfile with the row's user.
        usersAdapter.setOnItemClickListener { _, position -> openProfile(users[position]) }
        pullDownRefresh()
    }

    fun filter(gender: String) {
        this.gender = gender
        pullDownRefresh()
    }

    fun filterLocation(name: String) {
        location = name
        pullDownRefresh()
    }

    fun search(keyword: String) {
        this.keyword = keyword
        pullDownRefresh()
    }

    override fun pullDownRefresh() {
        page = 1
        load()
    }

    override fun loadMore() {
        page++
        load()
    }

    private fun load() {
        // e.g. myGender "women" sends "man", as does any myGender other than "man"; an empty
        // location or keyword is sent as it is.
        val request = UsersPage(page, RequestManager.PAGE_SIZE, gender ?: if (myGender == "man") "women" else "man",
            location, keyword, "query", "users", User().toPageResult())
        RequestManager.getUsersList(request).applySchedulers().subscribe(object : BaseSubscriber<PageListBean<User>>(this, true) {
            override fun onSuccess(data: PageListBean<User>) {
                // The refresh spinner stops on success and on error alike.
                setRefreshing(false)
                // page is read when the reply arrives, so a page-1 reply clears the old rows
                // first.
                if (page == 1) users.clear()
                users.addAll(data.results ?: arrayListOf())
                usersAdapter.notifyDataSetChanged()
            }

            override fun onError(e: Throwable) {
                setRefreshing(false)
                super.onError(e)
            }
        })
    }

    private fun openProfile(user: User) {
        // Order matters: same gender is blocked first, then a needed but ungranted permit, then
        // the man or other profile; e.g. a man needing a permit with status "applySuccess" gets
        // UserManInfoActivity.
        when {
            myGender == user.gender -> showToast("同性不能查看")
            user.need_permit == true && "applySuccess" != user.permit_status -> startActivity<UserInfoApplyActivity>("id" to user.id)
            "man" == user.gender -> startActivity<UserManInfoActivity>("id" to user.id)
            else -> startActivity<UserInfoActivity>("id" to user.id)
        }
    }

    companion object {
        /** The pager has one page of users (position 0), so every position gets the same list. */
        fun newInstance(position: Int): Fragment = UsersFragment()
    }
}
