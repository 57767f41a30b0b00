/*
 * Binds each Gold record to a row where description fills both the title and content views, and
 * the time view gets createTime converted by toTime.
 */
package cn.solvivan.android.adapters

import cn.solvivan.android.R
import cn.solvivan.android.models.Gold
import com.lx.baselibrary.adapters.HFRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.utils.toTime
import java.util.ArrayList

class GoldsAdapter(mData: ArrayList<Gold>) : HFRecyclerAdapter<Gold>(mData, R.layout.item_list_golds)  {

    override fun onBind(holder: ViewHolder, position: Int, data: Gold) {
        holder.setText(R.id.tv_title, data.description)
        holder.setText(R.id.tv_content, data.description)
        // The conversion runs only when createTime is non-null.
        holder.setText(R.id.tv_time, data.createTime?.let { it.toTime() })
    }

}
