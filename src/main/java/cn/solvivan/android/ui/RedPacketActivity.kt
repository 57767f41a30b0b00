/*
 * Loads a packet's takers into a list and works out the current user's share by matching the id
 * stored at login. The result intent is set on each successful load, so the caller can update the
 * row it opened.
 */
package cn.solvivan.android.ui

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import cn.solvivan.android.R
import cn.solvivan.android.adapters.RedPacketAdapter
import cn.solvivan.android.models.RedPacket
import cn.solvivan.android.models.User
import cn.solvivan.android.models.UserDetialsRequest
import cn.solvivan.android.net.RequestManager
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.utils.SpUtils
import kotlinx.android.synthetic.main.activity_red_packet.*

/**
 * The red packet whose id is the "id" extra: what I took from it and who took the rest. Opening it
 * takes my share while some is left. The result carries the row "p", whether the packet is over and
 * my money.
 */
class RedPacketActivity : TitleActivity() {

    private val users = ArrayList<User>()
    private val adapter by lazy { RedPacketAdapter(users) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_red_packet)
        title = "红包详情"
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
        showLoading()
        val request = UserDetialsRequest(intent.getStringExtra("id")!!.toInt(), "query", "acivityMoneyDetails",
            "result{ id is_over money_users{ id nickname avatar_url money_package_money money_package_time_number }}")
        RequestManager.acivityMoneyDetails(request).applySchedulers().subscribe(object : BaseSubscriber<RedPacket>(this, true) {
            override fun onSuccess(data: RedPacket) {
                // A null list leaves the adapter empty and the count at 0.
                users.addAll(data.money_users ?: arrayListOf())
                adapter.notifyDataSetChanged()
                val me = SpUtils.getInstance().getString("userId")
                // Zero when the current user is not among the takers.
                val money = users.firstOrNull { it.id == me }?.money_package_money ?: 0f
                // For example, a share of 1.5 shows "1.5元". With no share, an is_over packet shows
                // that it is all taken, and an open one shows the plain label.
                tv_money.text = if (money > 0) "${money}元" else if (data.is_over == true) "红包已抢光" else "红包"
                tv_count.text = "已领取${users.size}个"
                // p is echoed from the caller's own extra, or 0 if absent. When the load fails no
                // result is set, so the caller gets RESULT_CANCELED.
                setResult(RESULT_OK, Intent().putExtra("p", intent.getIntExtra("p", 0))
                    .putExtra("over", data.is_over == true).putExtra("money", money))
            }
        })
    }
}
