/*
 * A RelativeLayout that shows one Trend as a card and turns taps into calls on two listeners or
 * into new screens. update() stores the trend, fills the views and copies its images, likers and
 * comments into lists that three RecyclerView adapters share, then notifies them. Click handlers
 * set up in init read that stored trend, so most of them do nothing until update() has run. Trends
 * with activity_type 2 go to the rl_red child instead of the normal layout. Taps reach a
 * TrendActionListener and a DeleteClick, and a handler does nothing when its listener is null.
 */
package cn.solvivan.android.views

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.Toast

import cn.solvivan.android.R
import cn.solvivan.android.adapters.PraiseAdapter
import cn.solvivan.android.adapters.SquareCommentAdapter
import cn.solvivan.android.adapters.SquareImageAdapter
import cn.solvivan.android.dialogs.ApplyDialog
import cn.solvivan.android.dialogs.MorePopup
import cn.solvivan.android.dialogs.TrendsMorePopup
import cn.solvivan.android.interfaces.TrendActionListener
import cn.solvivan.android.models.Album
import cn.solvivan.android.models.Comment
import cn.solvivan.android.models.Trend
import cn.solvivan.android.models.User
import cn.solvivan.android.ui.ApplyDetialActivity
import cn.solvivan.android.ui.ReportActivity
import cn.solvivan.android.ui.UserInfoActivity
import cn.solvivan.android.ui.UserInfoApplyActivity
import cn.solvivan.android.ui.UserManInfoActivity

import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.gone
import com.lx.baselibrary.utils.SpUtils
import com.lx.baselibrary.utils.toTime

import kotlinx.android.synthetic.main.view_user_trend_view.view.*

import org.jetbrains.anko.startActivity
import com.lx.baselibrary.show

/**
 * 我的动态视图
 */
class UserTrendView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private var action: TrendActionListener? = null
    private var deleteAction: DeleteClick? = null
    private var trend: Trend? = null
    /**
     * Starts at 1 and is replaced only by update() in its normal branch; 2 selects the report
     * popup and hides the end checkbox, any other value selects the owner popup.
     */
    private var type: Int? = 1
    private val mImages: ArrayList<Album> = ArrayList()//图片集合

    /**
     * Each adapter wraps its list instance for the view's whole life, so update() changes the
     * lists in place and never reassigns them.
     */
    private val imageAdapter by lazy { SquareImageAdapter(mImages) }

    private val mPraise: ArrayList<User> = ArrayList()//点赞集合
    private val praiseAdapter by lazy { PraiseAdapter(mPraise) }

    private val mComments: ArrayList<Comment> = ArrayList()
    private val commentAdapter by lazy { SquareCommentAdapter(mComments) }

    /**
     * Used as a lazy initializer. It reads the stored "gender" value once, on first access, and
     * the result stays cached for as long as this view exists.
     */
    private object GenderSupplier : () -> String {
        override fun invoke(): String {
            return loadGender()
        }

        private fun loadGender(): String = SpUtils.getInstance().getString("gender")

    }

    private object UidSupplier : () -> String {
        override fun invoke(): String {
            return loadUid()
        }

        private fun loadUid(): String = SpUtils.getInstance().getString("userId")

    }

    /**
     * The gender and uid values are fixed once they are first read; later changes in SpUtils do
     * not reach this view.
     */
    private val gender by lazy(GenderSupplier)
    private val uid by lazy(UidSupplier)

    init {
        // The layout is inflated with attachToRoot true, so the synthetic view properties used
        // below resolve against this view; this must run before any of them is touched.
        LayoutInflater.from(context).inflate(R.layout.view_user_trend_view, this, true)
        mImageRecycler.setHasFixedSize(true)
        mImageRecycler.isNestedScrollingEnabled = true
        mImageRecycler.layoutManager = GridLayoutManager(context, 3)
        mImageRecycler.adapter = imageAdapter

        commentRecycler.setHasFixedSize(true)
        commentRecycler.layoutManager = LinearLayoutManager(context)
        commentRecycler.adapter = commentAdapter

        praiseRecycler.isNestedScrollingEnabled = true
        // A 6-column grid fits the at most five likers plus the "more" tile that addDefault
        // appends, so likers fill one row.
        praiseRecycler.layoutManager = GridLayoutManager(context, 6)
        praiseRecycler.adapter = praiseAdapter

        // A comment tap asks to reply only when the comment's author is not the current user; the
        // trend id falls back to "" and the tapped comment is passed as the target. from_who_info
        // must be non-null.
        commentAdapter.setOnItemClickListener { view, position ->
            val comment = mComments[position]
            val from_who_info = comment.from_who_info!!
            if (!TextUtils.equals(from_who_info.id, uid)) {
                trend?.let {
                    action?.onCommentClick(it.id ?: "", comment)
                }
            }
        }

        // Same-gender viewers get a toast. Otherwise, a liker who needs no permit, or whose
        // permit_status is "applySuccess", opens a profile through jump(); any other permit state
        // opens the apply screen with the user's id.
        praiseAdapter.setOnItemClickListener { view, position ->
            val item = mPraise[position]

            item?.let {
                if (gender == item.gender) {
                    Toast.makeText(context, "同性不能查看", Toast.LENGTH_SHORT).show()
                } else {
                    if (it.need_permit!!) {
                        if ("applySuccess" == it.permit_status) {
                            jump(item)
                        } else {
                            context.startActivity<UserInfoApplyActivity>("id" to it.id!!)
                        }
                    } else {
                        jump(item)
                    }
                }
            }
        }

        // The author's avatar applies the same gender and permit rules as a liker tile, using
        // trend.user.
        headView.setOnClickListener {
            trend?.let {
                if (gender == it.user!!.gender) {
                    Toast.makeText(context, "同性不能查看", Toast.LENGTH_SHORT).show()
                } else {
                    if (it.user!!.need_permit!!) {
                        if ("applySuccess" == it.user!!.permit_status) {
                            jump(it.user!!)
                        } else {
                            context.startActivity<UserInfoApplyActivity>("id" to it.user!!.id!!)
                        }
                    } else {
                        jump(it.user!!)
                    }
                }
            }
        }

        // The checkbox's checked state is set in update() as the opposite of is_over; a tap only
        // reports the trend through onOver.
        cb_end_trend.setOnClickListener {
            trend?.let {
                deleteAction?.onOver(it)
            }
        }

        //赞
        tv_praise.setOnClickListener {
            trend?.let {
                action?.onPraiseClick(it)
            }
        }

        //评论
        tv_comment.setOnClickListener {
            // The comment is offered only when the host is a BaseActivity and the trend allows
            // comments; passing null as the comment means a top-level comment, not a reply.
            if (context is BaseActivity) {
                trend?.let {
                    if (it.can_comment!!) {
                        action?.onCommentClick(it.id ?: "", null)
                    }
                }
            }
        }

        //点击：更多选项
        bnt_down_option.setOnClickListener {
            // The popup is placed 240 px left of the button and 10 px below it. With type 2 the
            // only action opens ReportActivity with the trend id; otherwise the owner popup's
            // label reflects the current can_comment value.
            when (type) {
                2 -> {
                    val morePopup = MorePopup(context)
                    morePopup.showAsDropDown(bnt_down_option, -240, 10)
                    morePopup.setDialogListener { _, _ ->
                        trend?.let {
                            context.startActivity<ReportActivity>("id" to (it.id ?: ""))
                        }
                    }
                }
                else -> {
                    val commentOption = if (trend!!.can_comment!!) "禁止评论" else "允许评论"
                    val morePopup = TrendsMorePopup(context, commentOption)
                    morePopup.showAsDropDown(bnt_down_option, -240, 10)
                    morePopup.setDialogListener { choice, _ ->
                        trend?.let {
                            when (choice) {
                                // Popup choice 2 deletes the trend and choice 1 toggles whether
                                // comments are allowed.
                                2 -> {
                                    deleteAction?.onDelete(it)
                                }
                                1 -> {
                                    deleteAction?.onSetComment(it)
                                }
                            }
                        }
                    }
                }
            }
        }

        // On the user's own trend this opens the application details. Otherwise, if the user has
        // not applied, it shows ApplyDialog, and confirming calls onApplyClick. Already-applied
        // users get no action. The dialog appears only when the context is a BaseActivity, because
        // it needs its supportFragmentManager.
        tv_report.setOnClickListener {
            trend?.let {
                if (TextUtils.equals(it.user!!.id, uid)) {
                    context.startActivity<ApplyDetialActivity>("id" to it.id)
                } else {
                    if (!it.have_apply!!) {
                        val applyDialog = ApplyDialog("报名", "选择照片")
                        applyDialog.arguments = Bundle().apply {
                            putString("msg", "报名需要验证你的正脸照片")
                        }
                        applyDialog.setDialogListener { _, _ ->
                            action?.onApplyClick(it)
                        }
                        if (context is BaseActivity) {
                            applyDialog.show((context as BaseActivity).supportFragmentManager, "re")
                        }
                    }
                }
            }
        }
    }

    /**
     * A gender of exactly "man" opens UserManInfoActivity and any other value opens
     * UserInfoActivity; both receive the user's id, which must be non-null.
     */
    fun jump(user: User) {
        if ("man" == user.gender) {
            context.startActivity<UserManInfoActivity>("id" to user.id!!)
        } else {
            context.startActivity<UserInfoActivity>("id" to user.id!!)
        }
    }

    /**
     * If type is omitted it is 0, so the end checkbox is shown and the owner popup is used. The
     * rl_red branch leaves this.type unchanged and forwards position only to rl_red. Most Boolean
     * and count fields of the trend are read with !!, so they must be present.
     */
    fun update(trend: Trend, type: Int? = 0, position: Int? = 0) {
        this.trend = trend
        val activity_type = trend.activity_type
        if (activity_type != 2) {
            rl_red.gone()
            rl_normal.show()
            this.type = type
            if (type == 2) {
                cb_end_trend.gone()
            } else {
                cb_end_trend.show()
            }
            headView.setImageURI(trend.user!!.avatar_url)
            tv_name.text = trend.user!!.nickname
            // Selected means not "man", which lets the gender drawable selector set on tv_name
            // pick its state.
            tv_name.isSelected = "man" != trend.user!!.gender
            val time = trend.created_at_show_number
            tv_time.text = if (time != null) time.toTime() else null

            tv_program.text = trend.activity_theme
            tv_activity_date_format.text = trend.activity_date_format

            // For women, an auth value outside 0..2 leaves the icon from the previous bind,
            // because no image is set.
            tv_vip.show()

            //女生等级 0  1  2   认证  真脸  靓号
            if ("women" == trend.user!!.gender) {
                when (trend.user!!.auth) {
                    0 -> {//认证
                        tv_vip.setImageResource(R.mipmap.onauth_labe)
                    }
                    1 -> {//真脸
                        tv_vip.setImageResource(R.mipmap.real_label)
                    }
                    2 -> {//靓号
                        tv_vip.setImageResource(R.mipmap.nice_lable)
                    }
                }
            } else {
                //vip标签
                if (trend.user!!.isVip!!) {//男生有vip
                    tv_vip.setImageResource(R.mipmap.vip_lable)
                } else {
                    tv_vip.gone()
                }
            }


            if (trend.is_top!!) {
                tv_isTop.show()
            } else {
                tv_isTop.gone()
            }

            cb_end_trend.isChecked = !trend.is_over!!
            tv_comment.isSelected = !trend.can_comment!!
            tv_report.isSelected = trend.have_apply!!
            tv_praise.isSelected = trend.have_like!!
            //系统消息
            if (trend.is_official!!) {
                tv_vip.show()
                bnt_down_option.gone()
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                tv_vip.setImageResource(R.mipmap.office_label)

                updateUI(true)

                tv_content.text = trend.content
            } else {
                // Restores what the official branch hides or clears, since the view may be reused.
                bnt_down_option.show()
                tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_black_selector, 0)
                updateUI(false)

                tv_content.text = trend.content
            }

            if (trend.content!!.isEmpty()) {
                tv_content.gone()
            } else {
                tv_content.show()
            }

            // A count of zero or less shows the placeholder word; for example, comment_count 3
            // shows "3".
            tv_comment.text = if (trend.comment_count!! <= 0) "评论" else trend.comment_count.toString()
            tv_praise.text = if (trend.like_count!! <= 0) "赞" else trend.like_count.toString()

            // Order matters here: the owner's "view applications" label comes after and overrides
            // this one. For example, a non-owner who has not applied, with join_count 4, sees
            // "报名4".
            if (trend.have_apply!!) {
                tv_report.text = "已报名"
            } else {
                tv_report.text = if (trend.join_count!! <= 0) "报名" else "报名" + trend.join_count
            }

            if (TextUtils.equals(trend.user!!.id, uid)) {
                tv_report.text = "查看报名(${trend.join_count})"
            }

            // This runs after the count text on purpose, so a closed trend always shows the closed
            // label, whatever its count.
            if (!trend.can_comment!!) {
                tv_comment.text = "已关闭"
            }

            // When there are no images the recycler is only hidden; mImages keeps the previous
            // data, which is not visible.
            if (trend.images!!.size <= 0) {
                mImageRecycler.gone()
            } else {
                mImageRecycler.show()
                mImages.clear()
                mImages += trend.images!!
                imageAdapter.notifyDataSetChanged()
            }

            // More than five likers shows the first five plus a "more" tile. For example, 8 likers
            // give 6 tiles. With no likers the comment block gets a 30 px top margin, and
            // otherwise 0.
            if (trend.likeUsers.size > 0) {
                ll_praise.show()
                mPraise.clear()
                val praise: List<User> = trend.likeUsers
                if (praise.size > 5) {
                    mPraise += praise.subList(0, 5)
                    addDefault()
                    praiseAdapter.notifyDataSetChanged()
                } else {//不超过5个直接赋值
                    mPraise += praise
                    praiseAdapter.notifyDataSetChanged()
                }
                setCommentMargin(0)
            } else {
                setCommentMargin(30)
                ll_praise.gone()
            }

            if (trend.commlist.size > 0) {
                ll_comment.show()
                mComments.clear()
                mComments += trend.commlist
                commentAdapter.notifyDataSetChanged()
            } else {
                ll_comment.gone()
            }

            // The divider appears when the likes section or the comments section has content.
            if (trend.commlist.size > 0 || trend.likeUsers.size > 0) {
                v_line.show()
            } else {
                v_line.gone()
            }
        } else {
            rl_red.show()

            rl_red.update(trend, position)

            rl_normal.gone()
        }
    }

    /**
     * The margin is in pixels. The cast requires ll_comment's parent to be a RelativeLayout, and
     * setting layoutParams again makes the new margin take effect.
     */
    fun setCommentMargin(top: Int) {
        val params = ll_comment.layoutParams as RelativeLayout.LayoutParams
        params.topMargin = top
        ll_comment.layoutParams = params
    }

    /**
     * true hides the apply button and the activity theme and date rows, and false shows them
     * again; update() passes true only for official trends.
     */
    fun updateUI(show: Boolean) {
        if (show) {
            tv_report.gone()
            tv_program_tag.gone()
            tv_program.gone()

            tv_time_tag.gone()
            tv_activity_date_format.gone()
        } else {
            tv_report.show()
            tv_program_tag.show()
            tv_program.show()

            tv_time_tag.show()
            tv_activity_date_format.show()
        }
    }

    /**
     * 点赞自动添加一个默认的图像
     */
    private fun addDefault() {
        // A User with only an avatar URI that points at a local mipmap resource, so the praise
        // adapter can load it the same way as real avatars.
        val user = User()
        user.avatar_url = "res:///${R.mipmap.ic_more_praise}"
        mPraise.add(user)
    }

    /**
     * Passing null turns off the praise, comment and apply callbacks.
     */
    fun setTrendActionListener(listener: TrendActionListener?) {
        action = listener
    }

    /**
     * Owner actions: onOver comes from the end checkbox, and onDelete and onSetComment come from
     * the owner popup's choices.
     */
    interface DeleteClick {
        fun onDelete(trend: Trend)

        fun onOver(trend: Trend)

        fun onSetComment(trend: Trend)//禁止或允许评论
    }

    fun setTrendMoreListener(deleteAction: DeleteClick?) {
        this.deleteAction = deleteAction

    }

}
