/*
 * Lists sign-ups page by page and lets the host answer pending ones. getData fetches the page held
 * in page; pullDownRefresh resets it to 1, loadMore advances it, and an empty later page steps it
 * back. answer opens a SelectDialog, sends dateAction, then copies the server's pass onto the row.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import cn.solvivan.android.adapters.ApplyDetialAdapter
import cn.solvivan.android.dialogs.SelectDialog
import cn.solvivan.android.models.ActivityApplies
import cn.solvivan.android.models.ActivityAppliesRequest
import cn.solvivan.android.models.DealUserDetailsApplyRequest
import cn.solvivan.android.models.PageListBean
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.RecyclerActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber

/**
 * The sign-ups to my party whose id is the "id" extra; tapping one not yet answered accepts or
 * refuses it.
 */
class ApplyDetialActivity : RecyclerActivity() {

    private val applies = ArrayList<ActivityApplies>()
    private val adapter by lazy { ApplyDetialAdapter(applies) }
    private var page = 1

    override fun adapter() = adapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        title = "报名列表"
        adapter.setOnItemClickListener { _, position -> answer(applies[position]) }
        showLoading()
        getData()
    }

    private fun getData() {
        // The id extra arrives as a string and must parse as an Int, else this throws.
        val request = ActivityAppliesRequest(intent.getStringExtra("id")!!.toInt(), page, RequestManager.PAGE_SIZE,
            "query", "ActivityApplies", ActivityApplies().toString())
        RequestManager.ActivityApplies(request).applySchedulers()
            .subscribe(object : BaseSubscriber<PageListBean<ActivityApplies>>(this, true) {
                override fun onSuccess(data: PageListBean<ActivityApplies>) {
                    swipeRefreshLayout.finishRefresh()
                    // Page 1 replaces the list; later pages append.
                    if (page == 1) applies.clear()
                    val results = data.results ?: arrayListOf()
                    // An empty later page undoes loadMore's increment, so the next pull asks for
                    // the same page again: page 3 empty becomes page 2, and the next loadMore
                    // requests 3.
                    if (results.isEmpty() && page > 1) {
                        page--
                        swipeRefreshLayout.setLoadMoreText("没有更多")
                    }
                    applies.addAll(results)
                    adapter.notifyDataSetChanged()
                }
            })
    }

    override fun pullDownRefresh() {
        page = 1
        getData()
    }

    override fun loadMore() {
        page++
        getData()
    }

    private fun answer(apply: ActivityApplies) {
        // Only rows with pass 0 are still open; answered ones ignore taps.
        if (apply.pass != 0) return
        val dialog = SelectDialog("处理${apply.applyer?.nickname}的报名", arrayListOf("同意", "拒绝"))
        // p is the option index, so +1 maps 同意 (0) to pass 1 and 拒绝 (1) to pass 2.
        dialog.setDialogListener { p, _ ->
            // pass 1 accepts, 2 refuses
            RequestManager.dateAction(DealUserDetailsApplyRequest(apply.id!!.toInt(), p + 1, "mutation", "dateAction"))
                .applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
                    override fun onSuccess(data: JsonObject) {
                        // The row takes the pass the server returns rather than the one sent.
                        apply.pass = data["pass"].asInt
                        adapter.notifyDataSetChanged()
                    }
                })
        }
        dialog.show(supportFragmentManager, "pass")
    }
}
