/*
 * Hosts a UsersFragment and forwards the typed nickname to its search.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import cn.solvivan.android.R
import cn.solvivan.android.fragments.UsersFragment
import com.lx.baselibrary.BaseActivity
import kotlinx.android.synthetic.main.activity_search_users.*

/**
 * Searches the other sex's users (the hint says which) by nickname, through the users list.
 */
class SearchUsersActivity : BaseActivity() {

    private val usersFragment = UsersFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_users)
        // Only a stored "women" gets the men hint; any other value, including none, gets the women
        // hint.
        et_search.hint = if ("women" == GenderProvider.getGender()) "搜索男士" else "搜索女士"
        supportFragmentManager.beginTransaction().add(R.id.fl_users, usersFragment).commit()
        // The text is trimmed, and an empty box still calls search with an empty string.
        tv_search.setOnClickListener { usersFragment.search(et_search.text.toString().trim()) }
        iv_go_back.setOnClickListener { finish() }
    }
}
