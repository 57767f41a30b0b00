/*
 * Builds a titled screen around one SwipeRefreshRecyclerLayout. A subclass supplies the adapter
 * and overrides pullDownRefresh and loadMore, which the layout triggers through onRefresh and
 * onLoadMore. initView must run before the list is touched, because it sets the content view that
 * the lazy lookup needs.
 */
package com.lx.baselibrary

import android.support.v7.widget.LinearLayoutManager
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.widget.SwipeRefreshRecyclerLayout

/**
 * A titled screen holding one list that can be pulled down to refresh and loads more at its end.
 */
abstract class RecyclerActivity : TitleActivity(), SwipeRefreshRecyclerLayout.OnRefreshListener {

    /**
     * It is looked up on first use; before setContentView the lookup returns null and the !!
     * throws.
     */
    val swipeRefreshLayout: SwipeRefreshRecyclerLayout by lazy { findViewById<SwipeRefreshRecyclerLayout>(R.id.mSwipeRefreshLayout)!! }

    abstract fun adapter(): BaseRecyclerAdapter<*>

    fun initView() {
        setContentView(R.layout.base_recycler_activity)
        swipeRefreshLayout.layoutManager = LinearLayoutManager(this)
        swipeRefreshLayout.adapter = adapter()
        swipeRefreshLayout.setOnRefreshListener(this)
    }

    fun initToolbar() {
        titleBar?.setTitle(title ?: "")
    }

    open fun pullDownRefresh() {}

    open fun loadMore() {}

    override fun onRefresh() = pullDownRefresh()

    override fun onLoadMore() = loadMore()
}
