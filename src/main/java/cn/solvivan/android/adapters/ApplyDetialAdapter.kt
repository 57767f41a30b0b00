/*
 * Binds each ActivityApplies entry to an apply-detail row showing the applicant's avatar and
 * nickname, the image at img_url_slim, and a time line with an optional status label. Each row
 * gets three click handlers. The image opens ImagePagerActivity on the full img_url. The avatar
 * opens a profile screen chosen by gender. The chat label starts a private RongIM conversation
 * with the applicant.
 */
package cn.solvivan.android.adapters

import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.models.ActivityApplies
import cn.solvivan.android.ui.UserInfoActivity
import cn.solvivan.android.ui.UserManInfoActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.ImagePagerActivity
import com.lx.baselibrary.adapters.HFRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.utils.toTime
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import java.util.ArrayList
import org.jetbrains.anko.startActivity

class ApplyDetialAdapter(mData: ArrayList<ActivityApplies>) : HFRecyclerAdapter<ActivityApplies>(mData, R.layout.item_list_apply_detail) {

    override fun onBind(holder: ViewHolder, position: Int, data: ActivityApplies) {
        val imageView = holder.bind(R.id.imageView) as SimpleDraweeView
        val middleInfo = holder.bind(R.id.tv_middle_info) as TextView
        val nickName = holder.bind(R.id.tv_nick_name) as TextView
        val toChat = holder.bind(R.id.tv_to_chat) as TextView
        val sdv = holder.bind(R.id.sdv) as SimpleDraweeView

        imageView.setImageURI(data.applyer!!.avatar_url)
        sdv.setImageURI(data.img_url_slim)

        nickName.text = data.applyer!!.nickname
        middleInfo.text = data.created_at_show_number.toTime()
        // When pass is 0 only the time is shown. When pass is 1 the first label is appended, and
        // any other non-zero value appends the second, each after two spaces.
        if (data.pass != 0) middleInfo.append(if (data.pass == 1) "  已同意" else "  已拒绝")

        sdv.setOnClickListener {
            context.startActivity<ImagePagerActivity>(
                    ImagePagerActivity.URLS to arrayListOf(data.img_url),
                    ImagePagerActivity.CURRENT_POSITION to 0,
                    ImagePagerActivity.ISSHOW to false
            )
        }

        imageView.setOnClickListener {
            // Only the exact string "man" picks UserManInfoActivity. Any other gender, including a
            // null applyer gender, goes to UserInfoActivity, and both get the applicant id under
            // the key "id".
            if ("man" == data.applyer?.gender) {
                context.startActivity<UserManInfoActivity>("id" to data.applyer!!.id!!)
            } else {
                context.startActivity<UserInfoActivity>("id" to data.applyer!!.id!!)
            }
        }

        toChat.setOnClickListener {
            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, data.applyer!!.id!!, data.applyer!!.nickname)
        }
    }
    

}
