/*
 * Builds a page around one SwipeRefreshRecyclerLayout from base_recycler_fragment. onViewCreated
 * gives the layout its mode, a linear layout manager, the subclass's adapter and this fragment as
 * listener. pullDownRefresh and loadMore then receive the layout's callbacks. Override getMode to
 * return Mode.Top for a list without further pages.
 */
package com.lx.baselibrary

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.widget.SwipeRefreshRecyclerLayout

/**
 * A page holding one list that can be pulled down to refresh and, in Mode.Both, loads more at its end.
 */
abstract class RecyclerFragment : BaseFragment(), SwipeRefreshRecyclerLayout.OnRefreshListener {

    abstract fun setAdapter(): BaseRecyclerAdapter<*>

    open fun getMode() = SwipeRefreshRecyclerLayout.Mode.Both

    override fun contentViewId() = R.layout.base_recycler_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The list is wired before the base class's onViewCreated runs, so later base setup finds
        // it complete.
        val layout = view.findViewById<SwipeRefreshRecyclerLayout>(R.id.mSwipeRefreshLayout)!!
        layout.mode = getMode()
        layout.layoutManager = LinearLayoutManager(context)
        // This is called once per created view, so a recreated view gets whatever adapter
        // setAdapter returns at that time.
        layout.adapter = setAdapter()
        layout.setOnRefreshListener(this)
        super.onViewCreated(view, savedInstanceState)
    }

    fun setRefreshing(refreshing: Boolean) {
        // The safe calls make this a no-op when the fragment has no view, for example after
        // onDestroyView.
        view?.findViewById<SwipeRefreshRecyclerLayout>(R.id.mSwipeRefreshLayout)?.isRefreshing = refreshing
    }

    open fun pullDownRefresh() {}

    open fun loadMore() {}

    override fun onRefresh() = pullDownRefresh()

    override fun onLoadMore() = loadMore()
}
