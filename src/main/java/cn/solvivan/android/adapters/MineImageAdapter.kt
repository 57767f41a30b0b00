/*
 * Binds Album items to a grid cell that shows the thumbnail and, for some image kinds, a state
 * label over it.
 */
package cn.solvivan.android.adapters

import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.models.Album
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.gone
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import java.util.ArrayList
import com.lx.baselibrary.show

class MineImageAdapter(mData: ArrayList<Album>) : BaseRecyclerAdapter<Album>(mData, R.layout.item_grid_image_mine) {

    override fun onBind(holder: ViewHolder, position: Int, data: Album) {
        val imageView = holder.bind(R.id.imageView) as SimpleDraweeView
        val tv_state = holder.bind(R.id.tv_state) as TextView

        imageView.setImageURI(if (data.type == 1) {
            "file://" + data.url_slim
        } else {
            data.url_slim
        })
        var background = tv_state.background
        // Alpha 100 out of 255 makes the label background partly transparent.
        background.alpha = 100
        // Hidden first so a recycled cell loses its label when image_type_all matches none of the
        // cases below.
        tv_state.gone()

        when (data.image_type_all) {
            "normal" -> {
                tv_state.gone()
            }
            "money" -> {
                tv_state.show()
                tv_state.text = "红包照片"
            }
            "destroy" -> {
                tv_state.show()
                tv_state.text = "阅后即焚"
            }
        }

    }


}
