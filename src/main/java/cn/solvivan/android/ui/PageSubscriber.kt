/*
 * Fills SquareMsgActivity's message list from a paged response. It reads the activity's page to
 * choose between replacing and appending, and never changes that value, so the activity must set
 * page before subscribing.
 */
package cn.solvivan.android.ui

import cn.solvivan.android.models.PageListBean
import cn.solvivan.android.models.SysMsg
import com.lx.baselibrary.interfaces.BaseView
import com.lx.baselibrary.net.BaseSubscriber

/**
 * Puts a page of messages into the message centre: page 1 replaces the list, later pages add to it.
 */
class PageSubscriber(view: BaseView, showError: Boolean, private val activity: SquareMsgActivity) :
    BaseSubscriber<PageListBean<SysMsg>>(view, showError) {

    override fun onSuccess(data: PageListBean<SysMsg>) {
        activity.swipeRefreshLayout.finishRefresh()
        if (activity.page == 1) activity.messages.clear()
        // A null results field adds nothing.
        activity.messages.addAll(data.results ?: arrayListOf())
        activity.adapter().notifyDataSetChanged()
    }

    override fun onError(e: Throwable) {
        // The spinner stops on errors as well, before the base error handling runs.
        activity.swipeRefreshLayout.finishRefresh()
        super.onError(e)
    }
}
