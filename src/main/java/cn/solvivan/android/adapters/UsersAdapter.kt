/*
 * Binds each User's fields straight into the row's views, building two lines from several fields;
 * the list passed in is the one shown.
 */
package cn.solvivan.android.adapters

import cn.solvivan.android.R
import cn.solvivan.android.models.User
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.distanceText
import com.lx.baselibrary.utils.interval

/**
 * The users list's rows: avatar, nickname, "job | age岁 | city", distance and last seen.
 */
class UsersAdapter(mData: ArrayList<User>) : BaseRecyclerAdapter<User>(mData, R.layout.item_list_user) {

    override fun onBind(holder: ViewHolder, position: Int, data: User) {
        holder.bind<SimpleDraweeView>(R.id.headView).setImageURI(data.avatar_url)
        holder.setText(R.id.tv_name, data.nickname)
        // A null field prints as "null" in this template.
        holder.setText(R.id.tv_info, "${data.job} | ${data.age}岁 | ${data.location}")
        // A missing last login time becomes 0 before interval() formats it.
        holder.setText(R.id.tv_online, distanceText(data.distance_number) + " · " + (data.last_login_time_show_number ?: 0L).interval())
    }
}
