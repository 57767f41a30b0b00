/*
 * Binds each SysMsg to a row: the content text, and the pusher's avatar only when there is a
 * pusher.
 */
package cn.solvivan.android.adapters

import android.view.View
import cn.solvivan.android.R
import cn.solvivan.android.models.SysMsg
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder

/**
 * The message centre's rows: the sender's avatar (a tap on it reports the avatar view to the item
 * listener) and the message.
 */
class SquareMessageAdapter(mData: ArrayList<SysMsg>) : BaseRecyclerAdapter<SysMsg>(mData, R.layout.item_list_square_msg) {

    override fun onBind(holder: ViewHolder, position: Int, data: SysMsg) {
        val imageView = holder.bind<SimpleDraweeView>(R.id.imageView)
        // No pusher hides the avatar, so it takes no taps.
        imageView.visibility = if (data.pusher == null) View.GONE else View.VISIBLE
        imageView.setImageURI(data.pusher?.avatar_url)
        // Set at each bind so a recycled row reports its current position; with no listener set, a
        // tap reports nothing.
        imageView.setOnClickListener { mOnItemClickListener?.onItemClick(it, position) }
        holder.setText(R.id.tv_content, data.content)
    }
}
