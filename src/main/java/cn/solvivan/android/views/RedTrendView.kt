/*
 * Shows one feed post that carries a red packet: the author's name, avatar, VIP badge, time and
 * HTML content, a grid of users who claimed the packet, and a packet image whose look and click
 * action depend on the claim state. update binds a Trend and recomputes isOpen and money by
 * matching the stored userId against the packet's money_users. The click listener set up in init
 * reads those fields to choose between opening RedPacketActivity directly and showing
 * RedPacketDialog first. update must run before a packet click does anything, since trend starts
 * null.
 */
package cn.solvivan.android.views

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.Toast

import cn.solvivan.android.R
import cn.solvivan.android.adapters.PraiseAdapter
import cn.solvivan.android.dialogs.RedPacketDialog
import cn.solvivan.android.models.Trend
import cn.solvivan.android.models.User
import cn.solvivan.android.ui.RedPacketActivity
import cn.solvivan.android.ui.UserInfoActivity
import cn.solvivan.android.ui.UserInfoApplyActivity
import cn.solvivan.android.ui.UserManInfoActivity

import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.gone
import com.lx.baselibrary.show
import com.lx.baselibrary.utils.SpUtils
import com.lx.baselibrary.utils.toTime

import kotlinx.android.synthetic.main.red_view_trend_view.view.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class RedTrendView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * gender and userId are read from SpUtils once, on first use, and compared with the post
     * author to decide click behaviour and to find the viewer among the claimers.
     */
    private val gender: String by lazy { SpUtils.getInstance().getString("gender") }
    private val userId: String by lazy { SpUtils.getInstance().getString("userId") }
    private var trend: Trend? = null
    /**
     * isOpen and money are reset on every update and set only when the viewer appears in
     * money_users, so money 0 means the viewer has not claimed.
     */
    private var isOpen = false
    /**
     * Forwarded to RedPacketActivity as "p" when the dialog reports status 1.
     */
    private var position: Int? = 0
    private var money: Float? = 0.0f
    /**
     * This list is owned by praiseAdapter; update clears and refills it in place so the adapter
     * keeps the same instance.
     */
    private val mPraise = ArrayList<User>()
    private val praiseAdapter: PraiseAdapter by lazy {
        PraiseAdapter(mPraise)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.red_view_trend_view, this, true)
        mImageRecycler1.setHasFixedSize(true)
        mImageRecycler1.isNestedScrollingEnabled = true
        // Claimer avatars are laid out 8 per row.
        mImageRecycler1.layoutManager= GridLayoutManager(context,8)
        mImageRecycler1.adapter = praiseAdapter
        iv_red.setOnClickListener {
            var baseActivity=context as BaseActivity
            trend?.apply {
                // The author, or anyone once the packet is over, goes straight to the packet
                // screen; a viewer who already claimed (isOpen) also goes there; only everyone
                // else sees the dialog.
                if (user?.id.equals(userId)){
                    context.startActivity<RedPacketActivity>("id" to activity_money?.id!!)
                    return@setOnClickListener
                }
                if (activity_money?.is_over!!){
                    context.startActivity<RedPacketActivity>("id" to activity_money?.id!!)
                    return@setOnClickListener
                }
                if (isOpen) {
                    context.startActivity<RedPacketActivity>("id" to activity_money?.id!!)
                } else {
                    val dialog = RedPacketDialog(user?.nickname!!,user?.avatar_url!!,activity_money?.id!!).apply {
                        setCallback{status,price->
                            if (status==1){
                                // Status 1 starts the screen for a result with request code 19
                                // through the hosting BaseActivity, passing this position; any
                                // other status opens it plainly.
                                baseActivity.startActivityForResult<RedPacketActivity>(19,"id" to activity_money?.id!!,"p" to position)
                            }else{
                                context.startActivity<RedPacketActivity>("id" to activity_money?.id!!)
                            }
                        }
                    }
                    // The dialog is shown only when the context is a BaseActivity, because it
                    // needs its supportFragmentManager.
                    if (context is BaseActivity) {
                        dialog.show(context.supportFragmentManager, "re")
                    }
                }
            }
        }
    }

    /**
     * A gender of "man" opens UserManInfoActivity; any other value, including null, opens
     * UserInfoActivity.
     */
    fun jump(user: User) {
        if ("man" == user.gender) {
            context.startActivity<UserManInfoActivity>("id" to user.id!!)
        } else {
            context.startActivity<UserInfoActivity>("id" to user.id!!)
        }
    }
    /**
     * A reused view may still hold state from an earlier trend, so every derived field and
     * visibility is reset or reassigned here.
     */
    fun update(trend: Trend,position:Int?=0) {
        this.trend = trend
        money = 0f
        isOpen = false
        this.position = position
        // The badge is shown first and then hidden for non-VIP authors, undoing a hide left by an
        // earlier bind.
        tv_vip1.show()
        if (trend.user!!.isVip!!) tv_vip1.setImageResource(R.mipmap.vip_lable) else tv_vip1.gone()
        tv_time1.text = if (trend.created_at_show_number != null) trend.created_at_show_number!!.toTime() else null
        tv_name1.text = trend.user?.nickname
        headView1.setImageURI(trend.user?.avatar_url)
        tv_content1.text = Html.fromHtml(trend.content)
        // Selected state marks authors whose gender is not "man".
        tv_name1.isSelected = trend.user!!.gender != "man"
        // Official posts only show a toast, and a viewer of the same gender gets a refusal toast.
        // When a permit is needed, only "applySuccess" opens the profile and any other status
        // opens the apply screen; otherwise the profile opens.
        headView1.setOnClickListener {
            if (trend.is_official!!) {
                Toast.makeText(context, "官方广播", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (gender == trend.user!!.gender) {
                Toast.makeText(context, "同性不能查看", Toast.LENGTH_SHORT).show()
            } else if (trend.user!!.need_permit!!) {
                if ("applySuccess" == trend.user!!.permit_status) {
                    jump(trend.user!!)
                } else {
                    context.startActivity<UserInfoApplyActivity>("id" to trend.user!!.id!!)
                }
            } else {
                jump(trend.user!!)
            }
        }
        try {
            if (trend.activity_money?.money_users != null && trend.activity_money!!.money_users!!.size > 0) {
                mImageRecycler1.show()
                tv_count.show()
                // Example: money_users with ids "a" and "b" and a userId of "b" set isOpen true
                // and money to b's amount, and tv_count reports 2.
                for (user in trend.activity_money!!.money_users!!) {
                    if (user?.id!! == userId) {
                        isOpen = true
                        money = user.money_package_money
                    }
                }
                mPraise.clear()
                tv_count.text = "红包已被${trend.activity_money!!.money_users!!.size}人领取"
                mPraise.addAll(trend.activity_money!!.money_users!!)
                praiseAdapter.notifyDataSetChanged()
            } else {
                mImageRecycler1.gone()
                tv_count.gone()
                money = 0f
                isOpen = false
            }

        } catch (e: Exception) {
            // Any exception while reading the claimers, such as a null id failing a !! check,
            // hides the grid and count and treats the viewer as not claimed.
            mImageRecycler1.gone()
            tv_count.gone()
            money = 0f
            isOpen = false

        }
        // tips starts hidden and is shown only in the branches below that fill it.
        tips.gone()
        // Over packets always use red_packet_2, showing the viewer's amount with a yuan suffix or
        // a fixed text when money is 0. Open packets use red_packet_2 with the amount only if the
        // viewer claimed, else red_packet_1.
        if (trend.activity_money?.is_over!!){
            iv_red_bg.setImageResource(R.mipmap.red_packet_2)
            tips.show()
            if (money!=0f) {
                tips.text = money.toString()+"元"
            }
            else{
                tips.text = "抢光了"
            }
        }else {
            if (money != 0f) {
                iv_red_bg.setImageResource(R.mipmap.red_packet_2)
                tips.show()
                tips.text = money.toString() + "元"
            } else {
                iv_red_bg.setImageResource(R.mipmap.red_packet_1)
            }
        }
    }
}
