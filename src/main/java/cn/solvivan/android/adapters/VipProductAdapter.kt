/*
 * Binds one VIP plan row. The isSelected flag drives the root view's selected look. Prices are
 * shown as whole numbers, with the list price struck through. When the viewer is already VIP, the
 * discount text adds vip_discount as a second factor.
 */
package cn.solvivan.android.adapters

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.models.Vip
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.gone
import com.lx.baselibrary.show

class VipProductAdapter(mData: java.util.ArrayList<Vip>) : BaseRecyclerAdapter<Vip>(mData, R.layout.item_vip_product) {
    override fun onBind(holder: ViewHolder, position: Int, data: Vip) {
        val vRoot = holder.bind<View>(R.id.rl_root)
        val vTitle = holder.bind<TextView>(com.mm.party.R.id.tv_title)
        val vPrice = holder.bind<TextView>(R.id.tv_price)
        val vOldPrice = holder.bind<TextView>(R.id.tv_old_price)
        val vDiscount = holder.bind<TextView>(R.id.tv_discount)
        val vPriority = holder.bind<ImageView>(R.id.tv_priority)

        vRoot.isSelected = data.isSelected

        vOldPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        vTitle.text = data.name
        // toInt truncates, so a real_price of 19.9 shows as 19. real_price, price and if_priority
        // must be non-null, or the bind throws.
        vPrice.text = data.real_price!!.toInt().toString()
        vOldPrice.text = "(原¥${data.price!!.toInt()})"
        // For example, discount 8 and vip_discount 9 show as "8×9折" for VIP users and as "8折"
        // otherwise.
        if (data.isVip) {
            vDiscount.text = "${data.discount}×${data.vip_discount}折"
        } else {
            vDiscount.text = "${data.discount}折"
        }

        if (data.if_priority!!) {
            vPriority.show()
        } else {
            vPriority.gone()
        }
    }
}
