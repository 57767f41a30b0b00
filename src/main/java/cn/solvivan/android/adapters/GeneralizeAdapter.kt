/*
 * Shows each User as a row with nickname, avatar, and a content line. That line is a fixed label
 * followed by first_login_time_show_number formatted through the toTime extension. No click
 * handling is set up here.
 */
package cn.solvivan.android.adapters

import cn.solvivan.android.R
import cn.solvivan.android.models.User
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.adapters.HFRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.utils.toTime
import java.util.ArrayList

class GeneralizeAdapter(mData: ArrayList<User>) : HFRecyclerAdapter<User>(mData, R.layout.item_list_sys_msg) {

    override fun onBind(holder: ViewHolder, position: Int, data: User) {
        val headView = holder.bind(R.id.headView) as SimpleDraweeView

        holder.setText(R.id.tv_name, data.nickname)
        headView.setImageURI(data.avatar_url)
        holder.setText(R.id.tv_content, "进入时间:" + data.first_login_time_show_number.toTime())

    }

}
