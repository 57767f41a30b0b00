/*
 * Shows each album's url_slim image in a list cell. Tapping a cell opens ImagePagerActivity over
 * every album's url, starting at the tapped position, with no transition animation.
 */
package cn.solvivan.android.adapters

import cn.solvivan.android.R
import cn.solvivan.android.models.Album
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.ImagePagerActivity
import com.lx.baselibrary.adapters.HFRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import org.jetbrains.anko.startActivity

class SquareImageAdapter(mData: ArrayList<Album>) : HFRecyclerAdapter<Album>(mData, R.layout.item_list_square_image) {

    private var showBlur = false

    override fun onBind(holder: ViewHolder, position: Int, data: Album) {
        val imageView = holder.bind(com.mm.party.R.id.imageView) as SimpleDraweeView
        imageView.setImageURI(data.url_slim)

        imageView.setOnClickListener {
            // Rebuilds the list on each tap from the full-size url rather than url_slim. A null
            // url throws.
            val list = arrayListOf<String>()
            mData.forEach {
                list.add(it.url!!)
            }
            context.startActivity<ImagePagerActivity>(
                    ImagePagerActivity.URLS to list,
                    ImagePagerActivity.CURRENT_POSITION to position)
            (context as BaseActivity).overridePendingTransition(0, 0)
        }
    }

    /**
     * Stores the flag and calls notifyDataSetChanged so every visible row is rebound.
     */
    fun showBlur(showBlur: Boolean) {
        this.showBlur = showBlur
        notifyDataSetChanged()
    }
}
