/*
 * Binds RongIM Conversation objects to a conversation-list row. Rows whose targetId matches the
 * special prefix are filled from the conversation's own fields. Every other row gets, for private
 * chats, its name and avatar through RongUtils. It also gets a formatted sent time and a
 * latest-message summary from the provider registered for that message class. It finally gets a
 * capped unread badge and click handlers that forward to the listeners inherited from
 * HFRecyclerAdapter.
 */
package cn.solvivan.android.adapters

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.utils.RongUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.lx.baselibrary.adapters.HFRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import io.rong.imkit.RongContext
import io.rong.imkit.utils.RongDateUtils
import io.rong.imlib.model.Conversation
import java.util.ArrayList

class ConversationsAdapter(mData: ArrayList<Conversation>)           : HFRecyclerAdapter<Conversation>(mData, R.layout.item_list_conversations) {

    @SuppressLint("SetTextI18n")
    override fun onBind(holder: ViewHolder, position: Int, data: Conversation) {
        val headView = holder.bind(R.id.headView) as SimpleDraweeView
        val tv_name = holder.bind(R.id.tv_name) as TextView
        val tv_time = holder.bind(R.id.tv_time) as TextView
        val tv_unread = holder.bind(R.id.tv_unread) as TextView
        val tv_content = holder.bind(R.id.tv_content) as TextView

        // This is true when targetId is a prefix of "000000", such as "0" or "000000". Those rows
        // take their name, avatar and text from the conversation itself and get no time, unread
        // badge or click handlers of their own; a recycled row's are cleared.
        if ("000000".startsWith(data.targetId)) {
            headView.setImageURI(data.portraitUrl)
            tv_name.text = data.senderUserName
            tv_content.text = data.conversationTitle
            tv_time.text = ""
            tv_unread.visibility = View.GONE
            headView.setOnClickListener(null)
            headView.isClickable = false
        } else {
            // Only private conversations get their name and avatar resolved here; other
            // conversation types leave both views as they are.
            if (data.conversationType == Conversation.ConversationType.PRIVATE) {
                RongUtils.showUserInfo(data.targetId, tv_name, headView)
            }
            tv_time.text = RongDateUtils.getConversationListFormatDate(data.sentTime, context)

            val message = data.latestMessage
            if (message != null) {
                val provider = RongContext.getInstance().getMessageTemplate(message.javaClass)
                // If no template is registered for the message's class, tv_content is left
                // unchanged.
                if (provider != null) {
                    val summary = provider.getContentSummary(message)
                    tv_content.text = summary
                }
            } else {
                tv_content.text = ""
            }

            var count = data.unreadMessageCount
            // The badge shows at most 99, so an unread count of 150 is displayed as "99", while a
            // count of 0 hides the badge.
            if (count > 99) {
                count = 99
            }
            tv_unread.visibility = if (count > 0) View.VISIBLE else View.GONE
            tv_unread.text = "" + count

            holder.bind<View>(R.id.rl_main).setOnClickListener {
                mOnItemClickListener?.onItemClick(it, position)
            }
            // Avatar taps report the same position as row taps; the item listener can tell them
            // apart only by the view it is passed.
            headView.setOnClickListener {
                mOnItemClickListener?.onItemClick(it, position)
            }
            // Returns the long-click listener's result when one is set, otherwise false so the
            // event is not consumed.
            holder.bind<View>(R.id.rl_main).setOnLongClickListener {
                if (mOnLongListener != null) {
                    mOnLongListener?.onLongClick(holder.itemView,
                            position)!!
                } else {
                    false
                }
            }
        }

    }


}
