/*
 * Shows each User as a red-packet record row with avatar, nickname, the time from
 * money_package_time_number through toTime, and the amount received.
 */
package cn.solvivan.android.adapters

import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.models.User
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.adapters.HFRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.utils.toTime
import java.util.ArrayList

class RedPacketAdapter(mData: ArrayList<User>) : HFRecyclerAdapter<User>(mData, R.layout.item_withdraw_record) {

    override fun onBind(holder: ViewHolder, position: Int, data: User) {
        val headView = holder.bind(R.id.headView) as SimpleDraweeView
        val tv_content = holder.bind(R.id.tv_content) as TextView

        headView.setImageURI(data.avatar_url)
        holder.setText(R.id.tv_name, data.nickname)
        val id_price = holder.bind(R.id.id_price) as TextView
        tv_content.text = data.money_package_time_number.toTime()
        // The amount gets a leading plus and a trailing yuan sign, so a money_package_money of 5
        // reads "+5元".
        id_price.text = "+" + data.money_package_money + "元"

    }
}
