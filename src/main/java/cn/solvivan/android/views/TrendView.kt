/*
 * Renders one trend post as a card and turns taps on it into navigation or callbacks. bind stores
 * the post, fills the header, labels, image grid and comment list, and the click handlers set up
 * in init read that stored post later. Shared lists back the two adapters, so bind mutates them in
 * place and then notifies. Praise, comment and apply actions go to the listener set through
 * setTrendActionListener, while profile, report and apply-detail screens are started directly from
 * the view's context.
 */
package cn.solvivan.android.views

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import cn.solvivan.android.R
import cn.solvivan.android.adapters.SquareCommentAdapter
import cn.solvivan.android.adapters.SquareImageAdapter
import cn.solvivan.android.dialogs.ApplyDialog
import cn.solvivan.android.dialogs.MorePopup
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
import com.lx.baselibrary.show
import com.lx.baselibrary.utils.SpUtils
import com.lx.baselibrary.utils.toTime

import kotlinx.android.synthetic.main.view_trend_view.view.*

import org.jetbrains.anko.startActivity

/**
 * Works as a custom view built from XML or code, because the constructor overloads pass attrs and
 * defStyleAttr on to FrameLayout.
 */
class TrendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until bind runs, which is why every click handler checks it before reading the
     * post.
     */
    private var trend:Trend? = null
    /**
     * Praise, comment and apply clicks are dropped while this is null.
     */
    private var actionListener: TrendActionListener? = null

    /**
     * The adapter holds this same list, so bind clears and refills it instead of replacing it.
     */
    private val images = ArrayList<Album>()
    private val imageAdapter by lazy {
        SquareImageAdapter(images)
    }
    private val comments = ArrayList<Comment>()
    private val commentAdapter by lazy {
        SquareCommentAdapter(comments)
    }

    /**
     * Read from SpUtils only on first use, so later changes to the stored value are not seen by
     * this view.
     */
    private val gender by lazy {
        SpUtils.getInstance().getString("gender")
    }
    private val uid by lazy {
        SpUtils.getInstance().getString("userId")
    }

    init {
        // Inflates into this view with attach set to true, which must happen before the synthetic
        // view references below resolve.
        LayoutInflater.from(context).inflate(R.layout.view_trend_view,this,true)

        mImageRecycler.setHasFixedSize(true)
        mImageRecycler.isNestedScrollingEnabled = true
        mImageRecycler.layoutManager = GridLayoutManager(context,3)
        mImageRecycler.adapter = imageAdapter

        commentRecycler.setHasFixedSize(true)
        commentRecycler.layoutManager = LinearLayoutManager(context)
        commentRecycler.adapter = commentAdapter
        // Ignores taps on comments whose author id equals the stored user id, so the user cannot
        // reply to themselves. from_who_info must not be null, or the !! throws.
        commentAdapter.setOnItemClickListener { view, position ->
            val comment = comments[position]
            if(!TextUtils.equals(comment.from_who_info!!.id,uid)) {
                trend?.let { trend->
                    actionListener?.onCommentClick(trend.id?:"",comment)
                }
            }
        }

        // The checks run in a fixed order: no post yet, official post, same gender, then
        // permission. Each earlier match shows a toast or returns, so it stops the later checks.
        headView.setOnClickListener{
            if(trend==null){
                return@setOnClickListener
            }
            if(trend!!.is_official!!){
                val toast = Toast.makeText(context, "官方广播", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            //同性不能点击头像
            if(gender==trend!!.user!!.gender){
                val toast = Toast.makeText(context, "同性不能查看", Toast.LENGTH_SHORT)
                toast.show()
                return@setOnClickListener
            }
            //需要授权的用户，申请通过后才能查看资料
                if(trend!!.user!!.need_permit!!) {
                    if("applySuccess"==trend!!.user!!.permit_status){
                        openProfile(trend!!.user!!)
                    }else{
                        context.startActivity<UserInfoApplyActivity>("id" to trend!!.user!!.id!!)
                    }
                }else {
                    openProfile(trend!!.user!!)
                }

        }

        tv_praise.setOnClickListener{
            if(trend!=null){
                actionListener?.onPraiseClick(trend!!)
            }
        }

        // Requests a new top-level comment, passed as a null comment, only when the context is a
        // BaseActivity and can_comment is true.
        tv_comment.setOnClickListener{
            if(context is BaseActivity){
                if(trend!=null){
                    if(trend!!.can_comment!!) {
                        actionListener?.onCommentClick(trend!!.id ?: "", null)
                    }
                }
            }
        }

        // Any selection in the popup opens the report screen for this post, because the listener
        // ignores both of its arguments.
        bnt_down_option.setOnClickListener{
           val popup =  MorePopup(context)
            popup.showAsDropDown(bnt_down_option,-240,10)
            popup.setDialogListener { _, _ ->
                trend?.let { trend->
                    context.startActivity<ReportActivity>("id" to (trend.id?:""))
                }
            }
        }
        // The post owner is sent to the apply-detail screen. Anyone else sees the apply dialog,
        // but only if they have not applied yet.
        tv_report.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val t = trend
                if(t!=null){
                    if(t.user!!.id==uid){
                        context.startActivity<ApplyDetialActivity>("id" to t.id)
                    }else{
                        if(!t.have_apply!!) {
                            val dialog = ApplyDialog("报名","选择照片")
                            val bundle = Bundle()
                            val msg = "报名需要验证你的正脸照片"
                            bundle.putString("msg",msg)
                            dialog.arguments = bundle
                            dialog.setDialogListener { _, _ ->
                                actionListener?.onApplyClick(t)
                            }
                            // The dialog needs a fragment manager, so it is shown only when the
                            // context is a BaseActivity. Otherwise the tap does nothing.
                            if (context is BaseActivity) {
                                (context as BaseActivity).supportFragmentManager.let {
                                    dialog.show(it,"re")
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Only the gender value "man" picks the male profile screen. Every other value, null included,
     * opens the other screen.
     */
    fun openProfile(user: User){
        if("man"==user.gender){
            context.startActivity<UserManInfoActivity>("id" to user.id!!)
        }else{
            context.startActivity<UserInfoActivity>("id" to user.id!!)
        }
    }


    /**
     * activity_type 2 hands the post and index to rl_red and hides the normal layout. When user is
     * null, the normal layout is shown but none of its fields are updated.
     */
    fun bind(t:Trend,index:Int? = 0){
       trend = t
        if(t.activity_type!=null && t.activity_type==2){
            rl_red.show()
            rl_red.update(t,index)
            rl_normal.gone()
        }else{
            rl_red.gone()
            rl_normal.show()
            if(t.user!=null) {
                headView.setImageURI(t.user!!.avatar_url)
                tv_name.text = t.user!!.nickname
                tv_time.text = t.created_at_show_number?.let {
                    it.toTime()
                }
                tv_program.text = t.activity_theme
                tv_activity_date_format.text = t.activity_date_format

                // The badge is made visible first, so each branch below only has to pick an image
                // or hide it.
                tv_vip.show()
                // For "women", an auth value of 1, 2 or 0 picks a label. Any other value keeps
                // whatever image the badge already had.
                if ("women" == t.user!!.gender) {
                    when (t.user!!.auth) {
                        1 -> {
                            tv_vip.setImageResource(R.mipmap.real_label)
                        }
                        2 -> {
                            tv_vip.setImageResource(R.mipmap.nice_lable)
                        }
                        0 -> {
                            tv_vip.setImageResource(R.mipmap.onauth_labe)
                        }
                    }
                }else {
                    if (t.user!!.isVip!!) {
                        tv_vip.setImageResource(R.mipmap.vip_lable)
                    } else{
                        tv_vip.gone()
                    }
                }
                if(t.is_top!!){
                    tv_isTop.show()
                }else{
                    tv_isTop.gone()
                }
                // The selected states are the reverse of can_comment and the same as have_apply
                // and have_like, so the selector drawables follow the post's state.
                tv_comment.setSelected(!t.can_comment!!)
                tv_report.setSelected(t.have_apply!!)
                tv_praise.setSelected(t.have_like!!)
                if(t.have_like!!){
                    tv_praise.setTextColor(Color.parseColor("#ED1777"))
                }else{
                    tv_praise.setTextColor(Color.parseColor("#8F919D"))
                }
                if(t.have_apply!!){
                    tv_report.setTextColor(Color.parseColor("#9A5BFF"))
                }else{
                    tv_report.setTextColor(Color.parseColor("#8F919D"))
                }
                // This runs after the gender badge logic, so an official post's label replaces any
                // image chosen above.
                if (t.is_official!!) {
                    tv_vip.show()
                    bnt_down_option.gone()
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    tv_vip.setImageResource(R.mipmap.office_label)
                    toggleOfficialFields(true)
                    tv_content.text = t.content
                }else{
                    tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sex_black_selector, 0)
                    toggleOfficialFields(false)
                    tv_content.text = t.content
                }
                // Selected for any gender other than "man", which switches the sex_black_selector
                // icon set just above.
                tv_name.setSelected( "man"!=  t.user!!.gender)

                if(t.content!!.length==0){
                    tv_content.gone()
                } else {
                    tv_content.show()
                }
                // A count of zero or less shows a fixed label instead. For example, like_count 0
                // shows the label and like_count 5 shows "5".
                tv_comment.text = if(t.commlist.size<=0){"评论"}else{t.commlist.size.toString()}
                tv_praise.text = if(t.like_count!!<=0){"赞"}else{t.like_count.toString()}

                if(t.have_apply!!){
                    tv_report.text = "已报名"
                }else{
                    tv_report.text = if(t.join_count!!<=0){"报名"}else{"报名"+t.join_count}
                }
                // Overrides the apply text set just above when the viewer owns the post. For
                // example, join_count 3 gives "查看报名(3)".
                if(TextUtils.equals(t.user!!.id,uid)){
                    tv_report.text = "查看报名(" +t.join_count +")"
                }
                // Overrides the comment count set earlier, so a closed post never shows its count.
                if(!t.can_comment!!){
                    tv_comment.text = "已关闭"
                }
                // When there are no images the grid is only hidden, and the list keeps the
                // previous post's images.
                if (t.images!!.size <= 0) {
                    mImageRecycler.gone()
                }else {
                    mImageRecycler.show()
                    images.clear()
                    images.addAll(t.images!!)
                    imageAdapter.notifyDataSetChanged()
                }
                // The divider and comment block are shown or hidden together with the list.
                if (t.commlist.size>0) {
                    ll_comment.show()
                    v_line.show()
                    comments.clear()
                    comments.addAll(t.commlist)
                    commentAdapter.notifyDataSetChanged()
                } else {
                    v_line.gone()
                    ll_comment.gone()
                }
            }
        }

    }

    /**
     * Passing true hides the apply button and the program and time rows, which official posts do
     * not use. Passing false shows them again.
     */
    fun toggleOfficialFields(show:Boolean){
        if(show) {
            tv_report.gone()
            tv_program_tag.gone()
            tv_program.gone()
            tv_time_tag.gone()
            tv_activity_date_format.gone()
        }else{
            tv_report.show()
            tv_program_tag.show()
            tv_program.show()
            tv_time_tag.show()
            tv_activity_date_format.show()
        }
    }
    /**
     * Passing null turns off the praise, comment and apply callbacks. Navigation that the view
     * starts itself still works.
     */
    fun setTrendActionListener(actionListener: TrendActionListener?){
        this.actionListener = actionListener
    }
}
