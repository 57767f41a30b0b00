package cn.solvivan.android.adapters

import android.view.View
import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.models.Album
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.gone
import com.lx.baselibrary.show

class AddImageAdapter(mData: java.util.ArrayList<Album>) : BaseRecyclerAdapter<Album>(mData, R.layout.item_grid_image) {
    override fun onBind(holder: ViewHolder, position: Int, data: Album) {
        holder.bind<SimpleDraweeView>(com.mm.party.R.id.imageView)
                .setImageURI(if (data.type == 1) ("file://" + data.photoUrl) else data.photoUrl)

        val vDelete = holder.bind<TextView>(com.mm.party.R.id.tv_delete)
        if (data.type == 2) {
            vDelete.gone()
        } else {
            vDelete.show()
        }

        // Clicks go to the base adapter's item listener with this row's position, and do nothing
        // when no listener is set.
        vDelete.setOnClickListener { v: View ->
            mOnItemClickListener?.onItemClick(v, position)
        }
    }
}
