/*
 * Runs a home screen: a tab strip over a pager of UsersFragment pages, with a gender toggle, a
 * city picker and a search entry. All setup happens in onFirstVisibleToUser, which binds the pager
 * and tabs, sets the toggle from the stored gender, registers click handlers and finally requests
 * city data that fills districts. Toggle taps and city picks are sent to the child UsersFragment
 * at the tracked page position. Page changes update that position and, once the toggle has been
 * used, pass the shared location value to the new page.
 */
package cn.solvivan.android.fragments

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import cn.solvivan.android.R
import cn.solvivan.android.dialogs.SelectFilterCity
import cn.solvivan.android.models.BaseData
import cn.solvivan.android.models.District
import cn.solvivan.android.net.RequestManager
import cn.solvivan.android.ui.SearchUsersActivity
import com.lx.baselibrary.BaseFragment
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.utils.SpUtils
import kotlinx.android.synthetic.main.fragment_home.*
import org.jetbrains.anko.support.v4.startActivity

class HomeFragment : BaseFragment(), ViewPager.OnPageChangeListener {
    /**
     * Kept in the companion, so these values are shared by every HomeFragment instance.
     */
    companion object {
        var location: String? = ""
        var sex: String? = ""
    }

    /**
     * Becomes true on the first toggle tap; until then onPageSelected does not call sendSearch.
     */
    var clicklb: Boolean? = false
    var currentIndex = 0
    /**
     * Pager index set in onPageSelected; sendSearch and sendFilter use it to pick the child
     * fragment.
     */
    var position = 0

    /**
     * Filled by CitiesSubscriber after initBaseData and given to the city picker; empty until that
     * request returns.
     */
    private val districts = arrayListOf<District>()

    /**
     * Read from SpUtils on first use, which is the titles initializer during construction.
     */
    private val gender by lazy { SpUtils.getInstance().getString("gender") }
    private var titles = if (gender == "man") arrayOf("附近") else arrayOf("附近")

    /**
     * Built on first access in onFirstVisibleToUser; the page count follows titles, so
     * notifyDataSetChanged picks up a replaced array.
     */
    private val fragmentAdapter by lazy {
        object : FragmentStatePagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment = UsersFragment.newInstance(position)
            override fun getCount(): Int = titles.size
            override fun getPageTitle(position: Int): CharSequence {
                return titles[position]
            }
        }
    }

    override fun contentViewId(): Int = R.layout.fragment_home

    override fun onFirstVisibleToUser() {
        // Keeps one page on each side of the current one alive.
        mViewPager.offscreenPageLimit = 1
        mViewPager.adapter = fragmentAdapter
        mViewPager.addOnPageChangeListener(this)
        mTabLayout.setViewPager(mViewPager)
        // Sets the toggle's tag, which the click handler below reads, so it must run before any
        // tap.
        intUi()
        tv_right.setOnClickListener {
            // The button names the list a tap switches to, and the tag records it: "0" switches to
            // men and "1" to women. It is read here and again below, and only flipped at the end, so
            // both checks see the same value.
            if (tv_right.tag.toString() == "0") {
                titles = arrayOf("附近")
                tv_right.text = "女士列表"
                tv_right.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_gender, 0, 0, 0)
            } else {
                tv_right.text = "男士列表"
                titles = arrayOf("附近")
                tv_right.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_gender_man, 0, 0, 0)
            }
            fragmentAdapter.notifyDataSetChanged()
            mTabLayout.currentTab = 0
            // Rebinds the tab strip after the adapter change so the tabs match the current titles.
            mTabLayout.setViewPager(mViewPager)

            if (tv_right.tag.toString() == "0") {
                sendSearch("man")
                tv_right.tag = "1"
            } else {
                sendSearch("women")
                tv_right.tag = "0"
            }

            clicklb = true
        }
        tv_left.setOnClickListener {
            val dialog: SelectFilterCity = SelectFilterCity(districts, currentIndex)
            dialog.show(getFragmentManager(), "h")
            // The chosen index is stored so the next dialog is created with it as the current
            // choice.
            dialog.setDialogListener { index, stringData ->
                currentIndex = index
                tv_left.text = stringData
                // "附近" (nearby) means no district filter
                var name = if ("附近".equals(stringData))
                    ""
                else
                    stringData
                sendFilter(name!!)
            }
        }
        et_search.setOnClickListener {
            startActivity<SearchUsersActivity>()
        }

        // Requested last; a picker opened before the reply arrives gets an empty districts list.
        initBaseData()
    }

    /**
     * Sets each tab title to 15f; an exception from getTitleView is caught and ignored, leaving
     * later tabs unchanged.
     */
    fun resetTabSize() {
        try {
            for (i in titles.indices) {
                mTabLayout.getTitleView(i).setTextSize(15f)
            }
        } catch (e: Exception) {
        }

    }

    fun initBaseData() {
        // The request names the resolver and method, and takes the fields to return from
        // BaseData().citiesToString().
        val map = mapOf("resolver" to "initData", "method" to "query", "returns" to BaseData().citiesToString())
        RequestManager
                .getBaseData(map)
                .applySchedulers()
                .subscribe(CitiesSubscriber(this, true, districts))

    }

    fun intUi() {
        // Any value other than "women", including an empty one, falls to the man branch with tag
        // "0".
        if ("women" == gender) {
            tv_right.text = "女士列表"
            tv_right.tag = "1"
            tv_right.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_gender, 0, 0, 0)
            et_search.hint = "搜索男士"
        } else {
            tv_right.text = "男士列表"
            tv_right.tag = "0"
            et_search.hint = "搜索女士"
            tv_right.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_gender_man, 0, 0, 0)
        }
    }

    private fun sendSearch(listGender: String) {
        // Takes the child at the pager's index in childFragmentManager.fragments and casts it to
        // UsersFragment.
        val userFragment = childFragmentManager.fragments[position] as UsersFragment
        userFragment.filter(listGender)

    }

    private fun sendFilter(name: String) {
        val userFragment = childFragmentManager.fragments[position] as UsersFragment
        userFragment.filterLocation(name)

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Records the page for sendSearch and sendFilter; after a toggle tap the new page also gets
     * filter with the companion location.
     */
    override fun onPageSelected(position: Int) {

        this.position = position
        if (this.clicklb!!) {
            sendSearch(location!!)
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
