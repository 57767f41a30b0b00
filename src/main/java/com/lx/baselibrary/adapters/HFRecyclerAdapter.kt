/*
 * Adds an optional header row at position 0 and an optional footer row after the last data item
 * around the list that BaseRecyclerAdapter binds. A row counts as present only while its holder is
 * non-null. getItemCount adds one row for each present holder, and onBindViewHolder turns adapter
 * positions back into data indices by subtracting the header offset. getItemViewType marks the two
 * extra rows, so onCreateViewHolder hands back their stored holders. Setting a new view replaces
 * the holder and refreshes the whole list.
 */
package com.lx.baselibrary.adapters

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.lx.baselibrary.adapters.util.ViewHolder

abstract class HFRecyclerAdapter<T>(data: ArrayList<T>, layoutId: Int) :
    BaseRecyclerAdapter<T>(data, layoutId) {

    var headerViewHolder: ViewHolder? = null
    var footerViewHolder: ViewHolder? = null
    private val headerViewType = -3
    private val normalViewType = 0
    private val footerViewType = -1
    protected val TYPE_HEADER get() = headerViewType
    protected val TYPE_NORMAL get() = normalViewType
    protected val TYPE_FOOTER get() = footerViewType

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (isHeader(position) || isFooter(position)) {
            //只给非头部和底部进行填充任务
            return
        }
        // Converts the adapter position to a data index: with a header, position 1 becomes data
        // index 0.
        super.onBindViewHolder(holder, position - if (hasHeader()) 1 else 0)
    }

    override fun getItemViewType(position: Int): Int {
        if (isHeader(position)) {
            return headerViewType
        }
        if (isFooter(position)) {
            return footerViewType
        }
        return normalViewType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == headerViewType) {
            // The header and footer types come from getItemViewType only while their holders are
            // non-null, which is what the non-null assertions here rely on.
            return headerViewHolder!!
        }
        if (viewType == footerViewType) {
            return footerViewHolder!!
        }
        return super.onCreateViewHolder(parent, viewType)
    }


    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            //处理头部和底部GridLayoutManager的独占一行的情况
            layoutManager.spanSizeLookup = GridSpanSizeLookup(layoutManager)
        }
    }

    /**
     * With 5 data items, a header and a footer, this returns 5 + 1 + 1 = 7.
     */
    override fun getItemCount(): Int {
        var count = super.getItemCount()
        count += if (hasHeader()) {
            1
        } else {
            0
        }
        return if (hasFooter()) {
            count + 1
        } else {
            count
        }
    }

    fun getDataItemCount(): Int {
        return super.getItemCount()
    }

    fun setHeaderView(view: View) {
        // Passing the view that is already shown skips both the rebuild and the refresh.
        if (headerViewHolder != null && view == headerViewHolder?.itemView) {
            return
        }
        headerViewHolder = ViewHolder(view)
        notifyDataSetChanged()
    }


    fun setFooterView(view: View) {
        if (footerViewHolder != null && view == footerViewHolder?.itemView) {
            return
        }
        footerViewHolder = ViewHolder(view)
        notifyDataSetChanged()
    }

    protected fun hasHeader(): Boolean {
        return headerViewHolder != null
    }

    protected fun hasFooter(): Boolean {
        return footerViewHolder != null
    }

    private fun isHeader(position: Int): Boolean {
        return hasHeader() && position == 0
    }

    private fun isFooter(position: Int): Boolean {
        // The footer sits right after the data: with 5 items and a header it is at position 6, the
        // last of 7 rows.
        return hasFooter() && position == getDataItemCount() + if (hasHeader()) 1 else 0
    }

    private inner class GridSpanSizeLookup internal constructor(private val layoutManager: GridLayoutManager) :
        GridLayoutManager.SpanSizeLookup() {
        /**
         * Header and footer fill the whole row, so with spanCount 3 they take 3 spans and data
         * items take 1.
         */
        override fun getSpanSize(position: Int): Int {
            var result = 1
            if (isHeader(position) || isFooter(position)) {
                result = layoutManager.spanCount
            }
            return result
        }
    }

}
