/*
 * Loads products into a three-column grid, marks the first as selected and records its isVip.
 * Tapping a product moves the single selection; pay orders the selected product, keeps order_no
 * and hands the reply's fields to WeChat. onBackPressed uses order_no to decide whether to check
 * the order, and onDestroy unregisters the pay API.
 */
package cn.solvivan.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import cn.solvivan.android.R
import cn.solvivan.android.adapters.VipProductAdapter
import cn.solvivan.android.models.CommonRequest
import cn.solvivan.android.models.UserBuyWithVipRequest
import cn.solvivan.android.models.Vip
import cn.solvivan.android.models.VipListBean
import cn.solvivan.android.net.RequestManager
import cn.solvivan.android.utils.PayUtil
import com.google.gson.JsonObject
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.utils.SpUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import kotlinx.android.synthetic.main.activity_buy_vip.*

/**
 * Buy VIP: the server's products (getvipList, whose isVip is stored as isMember), the chosen one
 * ordered (buy) and paid with WeChat (PayUtil). Leaving with an order made here asks the server
 * about it: a paid one makes the user a member and gives the caller RESULT_OK with isPay.
 */
class BuyVipActivity : TitleActivity() {
    private val vips = ArrayList<Vip>()
    private val adapter by lazy { VipProductAdapter(vips) }
    // Set only after buy succeeds; while null, back simply closes.
    private var orderNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buy_vip)
        title = "会员中心"
        iv_avatar.setImageURI(intent.getStringExtra("avatar") ?: defaultAvatar())
        rv_vip.layoutManager = GridLayoutManager(this, 3)
        rv_vip.adapter = adapter
        adapter.setOnItemClickListener { _, position ->
            vips.forEachIndexed { i, vip -> vip.isSelected = i == position }
            adapter.notifyDataSetChanged()
        }
        tv_pay.setOnClickListener { buy() }
        showLoading()
        val body = CommonRequest("query", "getvipList", "results{ id name price real_price discount vip_discount isVip if_priority }")
        RequestManager.getvipList(body).applySchedulers().subscribe(object : BaseSubscriber<VipListBean<Vip>>(this, true) {
            override fun onSuccess(data: VipListBean<Vip>) {
                vips.addAll(data.results!!)
                vips.firstOrNull()?.let {
                    it.isSelected = true
                    // The first product's isVip is stored as isMember and picks the status line.
                    SpUtils.getInstance().put("isMember", it.isVip).apply()
                    tv_vip_state.text = if (it.isVip) "你已是会员，续费顺延" else "开通会员，无限浏览"
                }
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun buy() {
        // Nothing is ordered when no product is selected, e.g. before the list loaded.
        val vip = vips.firstOrNull { it.isSelected } ?: return
        showLoading()
        // goodable_type Vip; returns lists order_no plus the WeChat pay fields read by
        // payWithWeChat.
        val request = UserBuyWithVipRequest(vip.id, "Vip", "mutation", "buy",
                "order_no appid partnerid prepayid package noncestr timestamp sign")
        RequestManager.buy(request).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
            override fun onSuccess(data: JsonObject) {
                orderNo = data["order_no"].asString
                payWithWeChat(data)
            }
        })
    }

    /** WeChat pays the order with the server's pay parameters; without the WeChat app it stays unpaid. */
    private fun payWithWeChat(order: JsonObject) {
        // A missing key becomes an empty string instead of failing.
        fun param(key: String) = order[key]?.asString ?: ""
        val api = PayUtil.initWeChatPay(this, param("appid"))
        // The support check runs after initWeChatPay, and a failed check returns before sendReq.
        if (!PayUtil.checkSupportWeChat(this)) {
            showToast("未安装微信或微信版本过低，无法支付")
            return
        }
        api.sendReq(PayReq().apply {
            appId = param("appid")
            partnerId = param("partnerid")
            prepayId = param("prepayid")
            packageValue = param("package")
            nonceStr = param("noncestr")
            timeStamp = param("timestamp")
            sign = param("sign")
        })
    }

    override fun onBackPressed() {
        // With no order made here, back closes the screen at once.
        val no = orderNo ?: return super.onBackPressed()
        // With an order, the block runs only for a paid one, storing isMember true and RESULT_OK
        // with isPay; super.onBackPressed is not called on this path.
        checkOrder(no) {
            SpUtils.getInstance().put("isMember", true).apply()
            setResult(Activity.RESULT_OK, Intent().putExtra("isPay", true))
        }
    }

    override fun onDestroy() {
        // Releases the API set up by initWeChatPay when the screen goes away.
        PayUtil.unregisterApp()
        super.onDestroy()
    }
}
