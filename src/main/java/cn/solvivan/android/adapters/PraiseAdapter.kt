/*
 * Binds each User to one item_grid_praise cell by loading avatar_url into its image view; the list
 * given to the constructor is the one shown.
 */
package cn.solvivan.android.adapters

import cn.solvivan.android.R
import cn.solvivan.android.models.User
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder

/**
 * The avatars of the users who liked a party or took a red packet.
 */
class PraiseAdapter(mData: ArrayList<User>) : BaseRecyclerAdapter<User>(mData, R.layout.item_grid_praise) {

    override fun onBind(holder: ViewHolder, position: Int, data: User) {
        holder.bind<SimpleDraweeView>(R.id.imageView).setImageURI(data.avatar_url)
    }
}
