/*
 * Draws an Album grid cell according to its image_type_all string. "normal" images, and "money"
 * images already bought, load url_slim directly with the overlay hidden. "have_destroy", "destroy"
 * and unbought "money" images load url_slim resized to 120×120 and show an overlay whose icon and
 * caption depend on the type.
 */
package cn.solvivan.android.adapters

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.models.Album
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.gone
import com.lx.baselibrary.loadUrl
import com.lx.baselibrary.show

class AlbumAdapter(mData: java.util.ArrayList<Album>) : BaseRecyclerAdapter<Album>(mData, R.layout.item_grid_album) {
    override fun onBind(holder: ViewHolder, position: Int, data: Album) {
        val vImage = holder.bind<SimpleDraweeView>(com.mm.party.R.id.imageView)
        val vNoPayLayout = holder.bind<RelativeLayout>(R.id.rl_nopay_plan)
        val vPhotoIcon = holder.bind<ImageView>(R.id.iv_photo_icon)
        val vPhotoTips = holder.bind<TextView>(com.mm.party.R.id.tv_tips)

        // Any other value matches no branch, so the cell keeps whatever image and overlay the
        // recycled holder showed for its previous item.
        when (data.image_type_all) {
            "normal" -> {
                vImage.setImageURI(data.url_slim)
                vNoPayLayout.gone()
            }
            "have_destroy" -> {
                // ResizeOptions asks Fresco to downsample the decoded bitmap toward 120×120 for
                // this covered preview.
                vImage.loadUrl(data.url_slim, resizeOptions = ResizeOptions(120, 120))

                vNoPayLayout.show()
                vPhotoIcon.setImageResource(R.mipmap.photo_destroy)
                vPhotoTips.text = "已焚毁"
            }
            "destroy" -> {
                vImage.loadUrl(data.url_slim, resizeOptions = ResizeOptions(120, 120))

                vNoPayLayout.show()
                vPhotoIcon.setImageResource(R.mipmap.photo_fire)
                vPhotoTips.text = "阅后即焚照片"
            }
            "money" -> {
                // For "money" images haveBuy must be non-null, or this line throws a
                // NullPointerException.
                if (data.haveBuy!!) {
                    vImage.setImageURI(data.url_slim)
                    vNoPayLayout.gone()
                } else {
                    vImage.loadUrl(data.url_slim, resizeOptions = ResizeOptions(120, 120))

                    vNoPayLayout.show()
                    vPhotoIcon.setImageResource(R.mipmap.photo_money)
                    vPhotoTips.text = "红包照片"
                }
            }
        }
    }
}
