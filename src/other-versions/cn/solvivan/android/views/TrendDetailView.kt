/*
 * Shows one Trend in a detail layout and routes taps to dialogs, a profile screen or a
 * TrendActionListener. bind stores the trend and copies its fields into the inflated views, and
 * the click handlers set up at construction read that stored trend later. Paid content is
 * confirmed through ApplyDialog before onPay is called, while praise goes straight to onPraise. A
 * horizontal image strip sized from the screen width updates an "n/total" counter when scrolling
 * stops, using the URLs that bind splits from the comma-separated picture field.
 */
package cn.solvivan.android.views

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.ax
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import cn.solvivan.android.R
import cn.solvivan.android.dialogs.ApplyDialog
import cn.solvivan.android.dialogs.RewardDialog
import cn.solvivan.android.interfaces.TrendActionListener
import cn.solvivan.android.models.Trend
import cn.solvivan.android.ui.UserInfoActivity

import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.ageOf
import com.lx.baselibrary.constellationOf
import com.lx.baselibrary.gone
import com.lx.baselibrary.screenWidth
import com.lx.baselibrary.visible
import com.lx.baselibrary.utils.SpUtils
import com.lx.baselibrary.utils.formatTime

import kotlinx.android.synthetic.main.view_trend_detail_view.view.*

import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.startActivity

class TrendDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Null until bind runs, so the profile, praise and pay actions do nothing before the first
     * bind.
     */
    private var trend:Trend? = null
    private var listener:TrendActionListener? = null

    /**
     * Read once on first access and then reused, so it is compared against each trend's author in
     * bind.
     */
    private val uid:String by lazy {
        SpUtils.factory.getString2("userId")
    }

    init {
        // Attaches the layout to this view, which must happen before any synthetic view reference
        // below is touched.
        LayoutInflater.from(context).inflate(R.layout.view_trend_detail_view, this, true)

        headView.setOnClickListener {
            trend?.let {
                context.startActivity<UserInfoActivity>("id" to (it.userId ?: ""))
            }
        }
        ll_need_pay.setOnClickListener {
            ApplyDialog().apply {
                // Falls back to 0 in the message when no trend is bound yet.
                arguments = bundleOf("msg" to String.format("需要给对方支付%s金币方可查看！", trend?.goldNum ?: 0))
                setCallBack { type, msg -> dispatchPay() }
                // The dialog is shown only when the context is a BaseActivity, because it needs
                // that activity's fragment manager; otherwise the tap does nothing.
                if (context is BaseActivity) {
                    show((context as BaseActivity).supportFragmentManager, "a")
                }
            }
        }

        fl_reward.setOnClickListener {
            RewardDialog().apply {
                setCallback { type, m ->  onRewardInput(m ?: "0") }
                if (context is BaseActivity) {
                    show((context as BaseActivity).supportFragmentManager, "rw")
                }
            }
        }

        fl_report.setOnClickListener {
            ApplyDialog().apply {
                arguments = bundleOf("msg" to "你确定要举报该条动态么?")
                setCallBack { type, msg ->  reportTrend() }
                if (context is BaseActivity) {
                    show((context as BaseActivity).supportFragmentManager, "a")
                }
            }
        }

        fl_praise.setOnClickListener {
            trend?.let {
                listener?.onPraise(it)
            }
        }
    }

    fun bind(trend:Trend, type:Int? = 0) {

        // Reset to visible first because an earlier bind may have hidden them, and this view can
        // be bound again with another trend.
        visible(tv_city)
        visible(tv_img_count)

        this.trend = trend

        this.headView.setImageURI(trend.userPic)
        this.tv_name.text = trend.username
        this.tv_name.isSelected = TextUtils.equals("0", trend.sex)

        if (TextUtils.equals("1", trend.ismember)) {
            visible(tv_vip)
        } else {
            gone(tv_vip)
        }

        val info = String.format("%s岁 · %s · %s",
                ageOf(trend.userBrithday),
                constellationOf(trend.userBrithday),
                trend.userAffectivestate
        )
        this.tv_user_info.text = info
        this.tv_time.text = trend.createTime?.toLong()?.let { formatTime(it) }

        // 没有图片时隐藏图片区域
        if (trend.picurl.isNullOrEmpty()) {
            gone(mImageRecycler)
            gone(tv_city)
            gone(tv_img_count)
        } else {
            visible(mImageRecycler)
            // Cleared so that binding again replaces the list instead of appending to it; for
            // example, "a,b,c" yields three URLs and the counter "1/3".
            imageUrls.clear()
            trend.picurl?.split(",")?.let { imageUrls.addAll(it) }
            tv_img_count.text = String.format("%d/%d", 1, imageUrls.size)
        }


        // 显示位置信息
        if (trend.city.isNullOrEmpty()) {
            gone(tv_city)
        } else {
            this.tv_city.text = trend.city
        }

        // 如果有金额需要显示需要支付金额信息
        gone(ll_need_pay)
        // 付款人不是自己
        // 有金额要支付并且未付
        if ((trend.goldNum ?: 0) > 0 && (trend.isPay() == null || trend.isPay() != 1) && !TextUtils.equals(trend.userId, uid)) {
            visible(ll_need_pay)
            tv_gold_count.text = String.format("%s金币", trend.goldNum)
        }

        // 赞
        this.tv_praise.text = trend.likeNum.toString()
        if (trend.content.isNullOrEmpty()) {
            gone(tv_content)
        } else {
            tv_content.text = trend.content
            // Made visible explicitly because an earlier bind may have hidden it.
            visible(tv_content)
        }

        // 判断是否点赞
        if (TextUtils.equals("1", trend.isVote())) {
            this.tv_praise.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.plaza_praise_on, 0, 0, 0)
        } else {
            this.tv_praise.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.plaza_praise, 0, 0, 0)
        }

        this.tv_comment_count.text = String.format("%s条评论", trend.commNum)
    }

    private fun dispatchPay() {
        trend?.let {
            listener?.onPay(it)
        }
    }

    private fun onRewardInput(m:String) {
        if (context is BaseActivity) {
            context as BaseActivity
        }
    }

    /**
     * Passing null detaches the listener, after which pay and praise taps do nothing.
     */
    fun setTrendActionListener(listener:TrendActionListener?) {
        this.listener = listener
    }

    private fun reportTrend() {
    }

    private val imageAdapter by lazy {
    }

    private val imageUrls = java.util.ArrayList<String>()

    /**
     * Init blocks run in declaration order, so this one runs after the layout is inflated and
     * after imageUrls is created.
     */
    init {
        mImageRecycler.setHasFixedSize(true)
        mImageRecycler.isNestedScrollingEnabled = true

        // The height keeps a fixed ratio to the screen width; a 1080-pixel width gives 740 after
        // truncation.
        mImageRecycler.layoutParams.height = (screenWidth(this) / 1.458f).toInt()
        mImageRecycler.requestLayout()

        mImageRecycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        ax().a(mImageRecycler)

        mImageRecycler.a(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A state of 0 is RecyclerView's idle state, so the counter changes only once
                // scrolling has stopped.
                if (newState == 0) {
                    val first = (recyclerView?.layoutManager as LinearLayoutManager).s()
                    val last = (recyclerView?.layoutManager as LinearLayoutManager).u()
                    // This is the integer mean of the two positions read from the layout manager;
                    // for example, 2 and 3 give 2, which is shown as "3/N".
                    val centerItem = (first + last) / 2
                    // 获取cell的中间数据,设置进标签
                    if (imageUrls.size > 0 && centerItem < imageUrls.size) {
                        tv_img_count.text = String.format("%d/%d", centerItem + 1, imageUrls.size)
                    }
                }
            }
        })
    }

}
