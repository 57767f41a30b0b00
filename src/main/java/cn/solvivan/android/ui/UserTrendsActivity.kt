/*
 * Pages through a user's parties with SquareRequest and hands each Trend to a UserTrendView row,
 * which reports taps back through TrendActionListener and DeleteClick. Results go to
 * TrendSubscriber together with this screen as its TrendListView, so pullDownRefresh and loadMore
 * only set page before calling getData. Party actions go through send, which applies the server's
 * answer to the Trend in place and then redraws. Likes and comments use TrendAdapter helpers
 * instead. Signing up takes two steps: onApplyClick stores the party in applying and opens the
 * picker, then onActivityResult uploads the photo and sends the sign-up.
 */
package cn.solvivan.android.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import cn.solvivan.android.R
import cn.solvivan.android.adapters.TrendAdapter
import cn.solvivan.android.interfaces.TrendActionListener
import cn.solvivan.android.models.Comment
import cn.solvivan.android.models.Response
import cn.solvivan.android.models.SetActivityCommentRequest
import cn.solvivan.android.models.SetActivityOverRequest
import cn.solvivan.android.models.SquareApplyequest
import cn.solvivan.android.models.SquareCommonRequest
import cn.solvivan.android.models.SquareRequest
import cn.solvivan.android.models.Trend
import cn.solvivan.android.net.RequestManager
import cn.solvivan.android.views.UserTrendView
import com.google.gson.JsonObject
import com.lx.baselibrary.RecyclerActivity
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.getPathFromUri
import com.lx.baselibrary.gone
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.show
import com.obnolia.wb58cs.utils_x.Glide4Engine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import io.reactivex.Flowable
import org.jetbrains.anko.wrapContent

/**
 * A user's parties ("id"; "0" with "activity_id" for one party). Type 1 are mine: I can end them,
 * close or open them to comments, delete them and see their sign-ups. Type 2 are someone else's.
 * Likes, comments and sign-ups work as on the square.
 */
class UserTrendsActivity : RecyclerActivity(), TrendListView, TrendActionListener, UserTrendView.DeleteClick {

    /**
     * Defaults to 1 (mine) when the extra is absent, and is passed to every row through update.
     */
    private val type by lazy { intent.getIntExtra("type", 1) }
    override var page = 1
    override val trendList = ArrayList<Trend>()
    /**
     * Every bind sets this screen as the row's listeners, so recycled rows always report here with
     * the Trend at their current position.
     */
    override val adapter = object : BaseRecyclerAdapter<Trend>(trendList, R.layout.item_list_user_trend) {
        override fun onBind(holder: ViewHolder, position: Int, data: Trend) {
            val view = holder.itemView as UserTrendView
            view.update(data, type, position)
            view.setTrendActionListener(this@UserTrendsActivity)
            view.setTrendMoreListener(this@UserTrendsActivity)
        }
    }
    /**
     * Created on first use and added over the content, centred; pullDownRefresh hides it again
     * before reloading.
     */
    private val emptyView by lazy {
        TextView(this).also { addContentView(it, FrameLayout.LayoutParams(wrapContent, wrapContent, Gravity.CENTER)) }
    }
    /** The party whose sign-up photo is being picked. */
    private var applying: Trend? = null

    override fun adapter() = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        title = if (type == 1) "我的派对" else "TA的派对"
        showLoading()
        getData()
    }

    private fun getData() {
        // The page size is fixed at 10, and the returned fields come from Trend().toUserTrends().
        val request = SquareRequest(page, 10, user_id = intent.getStringExtra("id"), activity_id = intent.getIntExtra("activity_id", 0),
            method = "query", resolver = "activityList", returns = Trend().toUserTrends())
        RequestManager.getSquareList(request).applySchedulers().subscribe(TrendSubscriber(this, true, this, this))
    }

    override fun pullDownRefresh() {
        // Returns to the first page and hides the empty view, so a refresh that now finds parties
        // does not show the view over them.
        page = 1
        emptyView.gone()
        getData()
    }

    override fun loadMore() {
        // page is raised before the request, so the next call asks for the following ten.
        page++
        getData()
    }

    override fun addEmptyView(text: String, imageRes: Int) {
        emptyView.text = text
        // imageRes becomes the drawable above the text; 0 leaves no image.
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, imageRes, 0, 0)
        emptyView.show()
    }

    /** Sends an action on a party; done keeps what the server answered, then the rows redraw. */
    private fun send(request: Flowable<Response<JsonObject>>, done: (JsonObject) -> Unit) {
        request.applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
            override fun onSuccess(data: JsonObject) {
                // done runs before the redraw so the row shows the server's value. A failure never
                // reaches onSuccess, so the Trend stays unchanged.
                done(data)
                adapter.notifyDataSetChanged()
            }
        })
    }

    override fun onOver(trend: Trend) =
        send(RequestManager.setActivityOver(SetActivityOverRequest(trend.id!!.toInt(), !trend.is_over!!, "mutation", "setActivityOver"))) {
            trend.is_over = it["is_over"].asBoolean
        }

    override fun onSetComment(trend: Trend) =
        send(RequestManager.setActivityComment(SetActivityCommentRequest(trend.id!!.toInt(), !trend.can_comment!!, "mutation", "setActivityComment"))) {
            trend.can_comment = it["can_comment"].asBoolean
        }

    /** RequestManager has no call of its own for a delete; every call is one POST that the resolver names. */
    override fun onDelete(trend: Trend) =
        send(RequestManager.squarePvote(SquareCommonRequest(trend.id!!.toInt(), "mutation", "activityDelete"))) {
            // Removed by identity (===), so only this exact object leaves the list.
            trendList.removeAll { it === trend }
            showToast("删除成功")
        }

    override fun onPraiseClick(trend: Trend) = TrendAdapter.praise(this, trend) { adapter.notifyDataSetChanged() }

    override fun onCommentClick(trendId: String, comment: Comment?) = TrendAdapter.comment(this, this, trendId, comment) {
        // The party is looked up by id when the reply comes, not captured at tap time. The new
        // comment is appended and the count raised, with null counting as 0, so null becomes 1.
        val trend = trendList.first { trend -> trend.id == trendId }
        trend.commlist.add(it)
        trend.comment_count = (trend.comment_count ?: 0) + 1
        adapter.notifyDataSetChanged()
    }

    override fun onApplyClick(trend: Trend) {
        // Kept in a field because the picker's answer arrives later in onActivityResult; request
        // code 10 ties the two together, and at most one photo can be picked.
        applying = trend
        Matisse.from(this).choose(MimeType.ofImage()).maxSelectable(1).imageEngine(Glide4Engine()).forResult(10)
    }

    /** The sign-up photo picked: it is uploaded and the sign-up sent with it. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val trend = applying
        // Any other request code, a cancel, missing data or no pending party ends here.
        if (requestCode != 10 || resultCode != RESULT_OK || data == null || trend == null) return
        // The first picked Uri is turned into a file path; if that gives null, nothing is sent.
        val path = getPathFromUri(this, Matisse.obtainResult(data)[0]) ?: return
        showLoading("提交报名信息", false)
        // FilePathMapper.apply(path) yields a Flowable, and flatMap puts its value into the
        // sign-up request, so the sign-up is sent only after that value arrives. The loading
        // dialog is not cancelable while this runs.
        send(FilePathMapper.apply(path).flatMap {
            RequestManager.activityApply(SquareApplyequest(trend.id!!.toInt(), it, "mutation", "activityApply"))
        }) {
            trend.have_apply = true
            // join_count is taken from the reply rather than incremented, so it matches the
            // server's count.
            trend.join_count = it["join_count"].asInt
            showToast("报名成功")
        }
    }
}
