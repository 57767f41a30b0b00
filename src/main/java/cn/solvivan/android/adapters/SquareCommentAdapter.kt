/*
 * Renders each comment as one styled line: the commenter's nickname, then, for a reply, a
 * separator and the addressee's nickname, then the content. SpanBuilder colours each nickname and
 * attaches a MyClickableSpan to it. LinkMovementMethod routes taps on those ranges to the span,
 * which checks the stored gender and the user's permit state before opening a profile or an apply
 * screen. Taps elsewhere in the text go to the adapter's item click listener.
 */
package cn.solvivan.android.adapters

import android.content.Context
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import android.widget.Toast
import cn.solvivan.android.R
import cn.solvivan.android.models.Comment
import cn.solvivan.android.models.User
import cn.solvivan.android.ui.UserInfoActivity
import cn.solvivan.android.ui.UserInfoApplyActivity
import cn.solvivan.android.ui.UserManInfoActivity
import com.lx.baselibrary.adapters.HFRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.utils.SpUtils
import com.lx.baselibrary.utils.SpanBuilder
import org.jetbrains.anko.startActivity

class SquareCommentAdapter(mData: ArrayList<Comment>) : HFRecyclerAdapter<Comment>(mData, R.layout.item_list_square_comment) {

    override fun onBind(holder: ViewHolder, position: Int, data: Comment) {
        val tvContent = holder.bind(com.mm.party.R.id.tv_content) as TextView
        // A null to_who_info means a top-level comment. from_who_info is asserted non-null in both
        // branches, so a comment without it throws here.
        if (data.to_who_info == null) {
            val text = "${data.from_who_info!!.nickname}:${data.content}"
            // ClickableSpan ranges only receive taps when the TextView uses LinkMovementMethod.
            tvContent.movementMethod = LinkMovementMethod()
            tvContent.text = SpanBuilder(text)
                    .setColor(context, 0, data.from_who_info!!.nickname?.length ?: 0, R.color.blue_color_c5)
                    .setClickSpan(0, data.from_who_info!!.nickname?.length ?: 0, MyClickableSpan(context, data.from_who_info!!))
                    .build()
        } else {
            // The separator " 回复 " is four characters: a space, two characters and a space. That
            // is the +4 used in the offsets below.
            val text = "${data.from_who_info!!.nickname} 回复 ${data.to_who_info!!.nickname}:${data.content}"
            // Worked example: nicknames "Ann" and "Bo" give len0 = 3. The separator then covers
            // 3..7, the addressee covers 7..9 and the colon sits at 9.
            val len0 = data.from_who_info!!.nickname?.length ?: 0
            val len1 = data.to_who_info!!.nickname?.length ?: 0

            tvContent.movementMethod = LinkMovementMethod()
            tvContent.text = SpanBuilder(text)
                    .setColor(context, 0, len0, R.color.blue_color_c5)
                    .setClickSpan(0, len0, MyClickableSpan(context, data.from_who_info!!))
                    .setColor(context, len0, len0 + 4, R.color.gray_color_2c)
                    .setColor(context, len0 + 4, len0 + 4 + len1, R.color.blue_color_c5)
                    .setClickSpan(len0 + 4, len0 + 4 + len1, MyClickableSpan(context, data.to_who_info!!))
                    .build()
        }
        // Delegates a plain tap on the text to the item listener, if one is set, with this row's
        // position.
        tvContent.setOnClickListener { view -> mOnItemClickListener?.onItemClick(view, position) }
    }

    /**
     * Per-nickname span that decides where a tap on that nickname leads, based on the viewed
     * user's gender and permit fields.
     */
    private class MyClickableSpan(val context: Context, val user: User) : ClickableSpan() {

        // Gender of the logged-in user, read once from the stored preferences
        private val gender: String by lazy { SpUtils.getInstance().getString("gender") }

        override fun onClick(view: View) {
            // A matching gender only shows a short toast and never navigates.
            if (gender == user.gender) {
                Toast.makeText(context, "同性不能查看", Toast.LENGTH_SHORT).show()
                return
            }
            // need_permit is asserted non-null. When it is true, only a permit_status of
            // "applySuccess" opens the profile; any other status opens UserInfoApplyActivity with
            // the user's id.
            if (user.need_permit!!) {
                if ("applySuccess" == user.permit_status) {
                    jump(user)
                } else {
                    context.startActivity<UserInfoApplyActivity>("id" to user.id!!)
                }
            } else {
                jump(user)
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            // Drops the default link underline while keeping the colour SpanBuilder applied.
            ds?.isUnderlineText = false
        }

        /**
         * Users whose gender is exactly "man" open UserManInfoActivity; all others open
         * UserInfoActivity. The id is asserted non-null.
         */
        fun jump(user: User) {
            when {
                "man" == user.gender -> context.startActivity<UserManInfoActivity>("id" to user.id!!)
                else -> context.startActivity<UserInfoActivity>("id" to user.id!!)
            }
        }
    }

}
