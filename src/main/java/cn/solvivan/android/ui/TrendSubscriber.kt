/*
 * Fills a paged party list on a TrendListView from one response. Page 1 clears the list, a
 * non-empty page is appended, and an empty page either shows the empty view on page 1 or moves
 * page back and sets the no-more text. A response whose success is false becomes an ApiException
 * and goes through onError. onError picks a message by exception type, stops the refresh spinner,
 * and shows a toast only when showError is set.
 */
package cn.solvivan.android.ui

import cn.solvivan.android.R
import cn.solvivan.android.models.PageListBean
import cn.solvivan.android.models.Response
import cn.solvivan.android.models.Trend
import cn.solvivan.android.net.ApiException
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.log
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.widget.SwipeRefreshRecyclerLayout
import android.support.v7.widget.RecyclerView
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/**
 * A screen listing parties page by page (the square, a user's parties): what TrendSubscriber fills.
 */
interface TrendListView {
    val swipeRefreshLayout: SwipeRefreshRecyclerLayout
    var page: Int
    val trendList: ArrayList<Trend>
    val adapter: RecyclerView.Adapter<*>

    /** Shows the text and picture in place of an empty first page. */
    fun addEmptyView(text: String, imageRes: Int)
}

/**
 * The view's page must already hold the number of the page being requested, because handleResult
 * reads it to decide whether to clear the list or to move page back.
 */
internal class TrendSubscriber(private val manager: RequestManager,
                               private val showError: Boolean,
                               private val activity: TrendListView,
                               activity1: TrendListView) : DisposableSubscriber<Response<PageListBean<Trend>>>() {

    override fun onStart() {
        super.onStart()
        // Registering with the manager lets it dispose this subscription together with its others.
        manager.addDisposable(this)
    }

    override fun onNext(t: Response<PageListBean<Trend>>) {
        handleResult(t)
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        manager.dismissLoading()
        var msg = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if (e is JsonSyntaxException) {
            msg = "数据解析出错！"
        } else if (e is ConnectException) {
            msg = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            msg = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {
            msg = "服务器异常，请稍后重试！"
            // A 401 replaces the general server message with the login-expired message.
            if (e.code() == 401) {
                msg = "登录信息已过期,请重新登录"
            }
        } else if (e is ApiException) {
            // The exception's own handle runs first, and its message then becomes the toast text.
            e.handle()
            msg = e.message!!
        }
        activity.swipeRefreshLayout.isRefreshing = false
        if (showError) {
            manager.showToast(msg)
        }
    }

    fun handleResult(t: Response<PageListBean<Trend>>) {
        manager.dismissLoading()
        log(this, t.toString() + "----data---->" + t.data.toString() + "---------success =" + t.success)
        if (t.success) {
            val data = t.data
            activity.swipeRefreshLayout.isRefreshing = false
            if (activity.page == 1) {
                // Clearing only on page 1 makes a refresh replace the list, while later pages add
                // to it.
                activity.trendList.clear()
            }
            data?.let {
                val result = it.results
                if (result?.isNotEmpty() == true) {
                    activity.trendList.addAll(result)
                } else {
                    if (activity.page == 1) {
                        activity.addEmptyView("暂无发布派对", imageRes = R.mipmap.data_empty)
                    } else {
                        // For example, if page 3 returns no results, page goes back to 2, the last
                        // page that had data.
                        if (activity.page > 1)
                            activity.page--
                        activity.swipeRefreshLayout.setLoadMoreText("没有更多")
                    }
                }
            }
            // This runs even when data is null, so a cleared page 1 with no body is redrawn empty
            // without the empty view.
            activity.adapter.notifyDataSetChanged()
        } else {
            // A failed response goes through the same error path, so the spinner stops and
            // showError decides whether a toast appears.
            onError(ApiException(-1, t.message))
        }
    }

    override fun onComplete() {
    }
}
