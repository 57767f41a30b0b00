/*
 * Shows the user's promotion code and count in a list header, with the users who registered with
 * that code paged beneath it. onCreate inflates the header, then starts the code query and the
 * first page load side by side. load keeps the page counter: pullDownRefresh resets it to 1 and
 * loadMore advances it by one.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.adapters.GeneralizeAdapter
import cn.solvivan.android.models.CommonPageRequest
import cn.solvivan.android.models.CommonRequest
import cn.solvivan.android.models.PageListBean
import cn.solvivan.android.models.User
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.RecyclerActivity
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber

/**
 * Promotion: my promotion code (marketingCode) above the users who registered with it
 * (marketCodeList).
 */
class GeneralizeActivity : RecyclerActivity() {

    private val users = ArrayList<User>()
    /**
     * Lazy, so the adapter is built over the same users list that load fills.
     */
    private val adapter by lazy { GeneralizeAdapter(users) }
    private var page = 1

    override fun adapter(): BaseRecyclerAdapter<*> = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        setWitheTheme()
        title = "推广"
        // Inflated against the recycler with attachToRoot false, so it gets the recycler's layout
        // params without being attached twice. The code query below fills its two text views
        // later.
        val header = LayoutInflater.from(this).inflate(R.layout.header_generalize, swipeRefreshLayout.mRecyclerView, false)
        adapter.setHeaderView(header)
        showLoading()
        RequestManager.marketingCode(CommonRequest("query", "marketingCode", "result{ code count }"))
                .applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
                    override fun onSuccess(data: JsonObject) {
                        header.findViewById<TextView>(R.id.tv_code)!!.text = data["code"].asString
                        header.findViewById<TextView>(R.id.tv_count)!!.text = "已有${data["count"].asInt}人通过你的推广码注册"
                    }
                })
        pullDownRefresh()
    }

    override fun pullDownRefresh() = load(1)

    override fun loadMore() = load(page + 1)

    private fun load(page: Int) {
        val request = CommonPageRequest(page, RequestManager.PAGE_SIZE, null, "query", "marketCodeList", User().toTgResult())
        RequestManager.marketCodeList(request).applySchedulers().subscribe(object : BaseSubscriber<PageListBean<User>>(this, true) {
            override fun onSuccess(data: PageListBean<User>) {
                swipeRefreshLayout.finishRefresh()
                // The counter moves only on success. After a failed loadMore from page 2, the next
                // attempt asks for page 3 again rather than skipping it.
                this@GeneralizeActivity.page = page
                // Page 1 replaces the list. For example, after pages 1 and 2 are shown, a
                // pull-down clears both and shows page 1 alone.
                if (page == 1) users.clear()
                // A null results field adds nothing but still refreshes the view.
                users.addAll(data.results ?: arrayListOf())
                adapter.notifyDataSetChanged()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // Stops the spinner on failure too, after the base handling.
                swipeRefreshLayout.finishRefresh()
            }
        })
    }
}
