/*
 * Lists square parties under a header, each row a TrendView calling back here to comment, like or
 * sign up. setFragment must come first: the fragment gets new comments through onActivityResult,
 * is the BaseView for requests and hosts the photo picker. The companion's praise and comment keep
 * no adapter state.
 */
package cn.solvivan.android.adapters

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import cn.solvivan.android.R
import cn.solvivan.android.fragments.SquareFragment
import cn.solvivan.android.interfaces.TrendActionListener
import cn.solvivan.android.models.Activitycomment
import cn.solvivan.android.models.Comment
import cn.solvivan.android.models.SquareCommonRequest
import cn.solvivan.android.models.Trend
import cn.solvivan.android.net.RequestManager
import cn.solvivan.android.views.TrendView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.lx.baselibrary.adapters.HFRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.interfaces.BaseView
import com.lx.baselibrary.net.BaseSubscriber
import com.obnolia.wb58cs.utils_x.Glide4Engine
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

/**
 * The square's parties, one TrendView a row under a header. A like or a comment goes to the server
 * from here; a sign-up picks its photo for the fragment (request 10), which uploads it.
 */
class TrendAdapter(trends: ArrayList<Trend>) : HFRecyclerAdapter<Trend>(trends, R.layout.item_list_trend), TrendActionListener {

    private lateinit var fragment: SquareFragment

    fun setFragment(fragment: SquareFragment) {
        this.fragment = fragment
    }

    override fun onBind(holder: ViewHolder, position: Int, data: Trend) {
        val view = holder.itemView as TrendView
        view.bind(data, position)
        // Set again at each bind, since rows are recycled.
        view.setTrendActionListener(this)
    }

    /** The comment comes back to the fragment as the result it takes for request 5. */
    override fun onCommentClick(trendId: String, comment: Comment?) {
        comment(context, fragment, trendId, comment) {
            // Looked up when the comment is sent; -1 when the party is no longer in the list.
            val position = mData.indexOfFirst { trend -> trend.id == trendId }
            // Comment must be Parcelable for this cast; "data" holds the comment and "p" the row.
            fragment.onActivityResult(5, Activity.RESULT_OK, Intent().putExtra("data", it as Parcelable).putExtra("p", position))
        }
    }

    /**
     * praise updates the trend in place, so a full redraw shows the new counts.
     */
    override fun onPraiseClick(trend: Trend) = praise(fragment, trend) { notifyDataSetChanged() }

    override fun onApplyClick(trend: Trend) {
        // Kept as text because the pick result returns later through the fragment;
        // ActivityApplySubscriber parses it to find the row.
        SquareFragment.position = mData.indexOfFirst { it.id == trend.id }.toString()
        Matisse.from(fragment)
            .choose(MimeType.ofImage())
            .maxSelectable(1)
            .imageEngine(Glide4Engine())
            .forResult(10)
    }

    companion object {
        /** Likes the party, or takes the like back, and keeps what the server counted. */
        fun praise(view: BaseView, trend: Trend, done: () -> Unit) {
            // id must be non-null and numeric, or this throws before any request is made.
            RequestManager.squarePvote(SquareCommonRequest(trend.id!!.toInt(), "mutation", "squarePvote"))
                .applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(view, true) {
                    override fun onSuccess(data: JsonObject) {
                        // The server's values replace the local ones; both keys must be in the
                        // reply.
                        trend.have_like = data["have_like"].asBoolean
                        trend.like_count = data["like_count"].asInt
                        // Runs only on success; a failed request leaves the trend as it was.
                        done()
                    }
                })
        }

        /** Asks for a comment on party trendId (a reply when reply is given), posts it and hands it on. */
        fun comment(context: Context, view: BaseView, trendId: String, reply: Comment?, done: (Comment) -> Unit) {
            val layout = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null)
            val input = layout.findViewById<EditText>(R.id.et_comment)!!
            input.hint = if (reply == null) "说点什么吧" else "回复" + reply.from_who_info?.nickname
            // Kept so a successful send can close it; empty input or a failed request leaves it
            // open.
            val dialog = AlertDialog.Builder(context).setView(layout).show()
            layout.findViewById<View>(R.id.tv_send)!!.setOnClickListener {
                val content = input.text.toString().trim()
                if (content.isEmpty()) {
                    view.showToast("评论内容不能为空")
                    return@setOnClickListener
                }
                // to_who_id is the replied comment's author, null for a top-level comment; trendId
                // must be numeric.
                val request = Activitycomment(trendId.toInt(), content, reply?.from_who_info?.id, "mutation", "addSquareComment")
                RequestManager.addSquareComment(request).applySchedulers()
                    .subscribe(object : BaseSubscriber<JsonObject>(view, true) {
                        override fun onSuccess(data: JsonObject) {
                            // Closed before done runs, and the reply body is parsed as the new
                            // Comment.
                            dialog.dismiss()
                            done(Gson().fromJson(data, Comment::class.java))
                        }
                    })
            }
        }
    }
}
