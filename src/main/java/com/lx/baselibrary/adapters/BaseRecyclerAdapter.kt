/*
 * A generic RecyclerView adapter base that inflates one layout for every row and binds each row
 * from mData through the subclass's onBind. onCreateViewHolder captures the parent's context and
 * gives subclasses a hook on each new view. onBindViewHolder installs the click and long-click
 * forwarding before calling onBind, unless disableItemClick returns true. Both listeners are read
 * when a row is tapped, so setting them after binding still takes effect.
 */
package com.lx.baselibrary.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lx.baselibrary.adapters.util.ViewHolder
import kotlin.properties.Delegates

abstract class BaseRecyclerAdapter<T>(var mData: ArrayList<T>, layoutId: Int) : RecyclerView.Adapter<ViewHolder>() {

    private var mLayoutId = layoutId

    /**
     * Set on every onCreateViewHolder, so reading it before the first row is created throws
     * IllegalStateException.
     */
    protected var context: Context by Delegates.notNull()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // 初始化某一个Item 包括数据和相关UI事件
        if (!disableItemClick()) {
            // Listeners are installed before onBind, so a subclass that sets its own click
            // listeners in onBind replaces these. The position is the one given at bind time,
            // moved by as many rows as an insert or removal has since moved the row.
            initItemClickListener(holder, position)
        }
        // The index is safe only while mData matches the size last reported by getItemCount.
        val data = mData[position]
        onBind(holder, position, data)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    protected var mOnItemClickListener: OnItemClickListener? = null //RecyclerView Item 点击事件的监听器
    /**
     * Wraps the lambda in an OnItemClickListener, replacing any listener set earlier.
     */
    fun setOnItemClickListener(listener: (view: View?, position: Int) -> Unit) {
        mOnItemClickListener = object : OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                listener(view, position)
            }
        }
    }

    fun setOnItemClickListener(mOnItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener
    }

    protected var mOnLongListener: OnLongClickListener? = null //RecyclerView Item 长按事件的监听器
    fun setOnLongListener(mOnLongListener: OnLongClickListener) {
        this.mOnLongListener = mOnLongListener
    }

    /**
     * Override to return true to keep row views free of these listeners.
     */
    open fun disableItemClick(): Boolean {
        return false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        // A missing id is replaced once, so later calls inflate simple_list_item_1 directly.
        if (mLayoutId <= 0) {
            mLayoutId = android.R.layout.simple_list_item_1;
        }
        val view = LayoutInflater.from(parent.context).inflate(mLayoutId, parent, false)
        onCreateViewHolder(viewType, view)
        return ViewHolder(view)

    }

    //这个地方为何设为open而不是abstract呢？因为
    //这里不对该函数的使用强制作出规定(并非所有的Adapter都必须在ItemView中初始化控件事件加入点击事件等操作)
    protected open fun onCreateViewHolder(viewType: Int, view: View) {}

    private fun initItemClickListener(holder: ViewHolder, position: Int) {
        // Example: a row is bound at position 3, with boundAt 3. After an insert above it,
        // layoutPosition becomes 4, so the callback reports 3 + 4 - 3 = 4.
        val boundAt = holder.adapterPosition
        // 初始化Item的点击事件
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 进行非空判断
                if (mOnItemClickListener == null) return
                mOnItemClickListener?.onItemClick(holder.itemView, position + holder.layoutPosition - boundAt)
            }

        })
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                // 进行非空判断
                if (mOnLongListener == null) return false
                // The listener's result tells Android whether the long press was consumed.
                return mOnLongListener?.onLongClick(holder.itemView, position + holder.layoutPosition - boundAt)!!
            }

        } )
    }

    abstract fun onBind(holder: ViewHolder, position: Int, data: T)

    interface OnItemClickListener {
        //对外暴露一个点击事件方法
        //当RecyclerView的Item被点击时被调用
        fun onItemClick(view: View?, position: Int)
    }
    interface  OnLongClickListener {
        fun onLongClick(view: View?, position: Int): Boolean
    }
}
