/*
 * Puts a RecyclerView inside a SwipeRefreshLayout and reports two events to one OnRefreshListener.
 * The pull-down gesture calls onRefresh. Scrolling down to the last row in Mode.Both calls
 * onLoadMore. layoutManager and adapter pass straight through to the inner list. The caller ends
 * the spinner with finishRefresh, and load-more stays quiet while the spinner is showing.
 */
package com.lx.baselibrary.widget

import android.content.Context
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.Toast
import com.lx.baselibrary.R

/**
 * A list that is pulled down to refresh and, in Mode.Both, asks for more when scrolled to its end.
 */
class SwipeRefreshRecyclerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    enum class Mode { Top, Both }

    interface OnRefreshListener {
        fun onRefresh()
        fun onLoadMore()
    }

    // The id lets the list save its scroll position with the screen, and names it for a user's steps.
    val mRecyclerView = RecyclerView(context).apply { id = R.id.mRecyclerView }
    var mode = Mode.Both
    /**
     * The listener is held here because the superclass's listener has only onRefresh; the init
     * block forwards that one callback to it.
     */
    private var listener: OnRefreshListener? = null

    var layoutManager: RecyclerView.LayoutManager?
        get() = mRecyclerView.layoutManager
        set(value) { mRecyclerView.layoutManager = value }

    var adapter: RecyclerView.Adapter<*>?
        get() = mRecyclerView.adapter
        set(value) { mRecyclerView.adapter = value }

    init {
        addView(mRecyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        super.setOnRefreshListener { listener?.onRefresh() }
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a LinearLayoutManager can report its last visible row, so with any other
                // manager load-more never fires.
                val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // Only a downward scroll that shows the last row asks for the next page.
                if (mode == Mode.Both && dy > 0 && !isRefreshing &&
                    manager.findLastVisibleItemPosition() == manager.itemCount - 1) {
                    listener?.onLoadMore()
                }
            }
        })
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.listener = listener
    }

    /**
     * Hiding the spinner also lets onLoadMore fire again.
     */
    fun finishRefresh() {
        isRefreshing = false
    }

    /** Tells the user what loading more found, e.g. that there is no more. */
    fun setLoadMoreText(text: String) {
        // The text is shown as a short toast, not as a row in the list.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
