/*
 * Binds each image URL string to a Fresco drawee cell in a grid, and tapping a cell opens
 * ImagePagerActivity at the tapped index.
 */
package cn.solvivan.android.adapters

import cn.solvivan.android.R
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.ImagePagerActivity
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import org.jetbrains.anko.startActivity
import java.util.ArrayList

class SpeedDateImageAdapter(mData: ArrayList<String>) : BaseRecyclerAdapter<String>(mData, R.layout.item_grid_speed_date_image) {

    override fun onBind(holder: ViewHolder, position: Int, data: String) {
        val imageView = holder.bind(com.mm.party.R.id.imageView) as SimpleDraweeView
        imageView.setImageURI(data)

        imageView.setOnClickListener {
            // Passes the whole URL list rather than just this one, so the pager can swipe across
            // every image in the adapter.
            context.startActivity<ImagePagerActivity>(
                    ImagePagerActivity.URLS to mData,
                    ImagePagerActivity.CURRENT_POSITION to position)
        }
    }

}
