/*
 * Binds each string of the given list, as is, to the tv_tag text of one item_tag row; nothing else
 * is set per row.
 */
package cn.solvivan.android.adapters

import cn.solvivan.android.R
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder

/** The profile tags (base data gender_tag) as chips; a tap is reported through the item click listener. */
class TagAdapter(tags: ArrayList<String>) : BaseRecyclerAdapter<String>(tags, R.layout.item_tag) {

    override fun onBind(holder: ViewHolder, position: Int, data: String) {
        holder.setText(R.id.tv_tag, data)
    }
}
