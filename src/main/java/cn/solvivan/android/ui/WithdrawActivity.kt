/*
 * On open, requests the user's balance and saved account and, separately, the first page of
 * withdrawals; each request fills its own views. Saving the account and applying for a withdrawal
 * are separate mutations. Only a successful application reloads both requests, so the new balance
 * and the new record show. records is shared by the list adapter and the withdrawal loader, which
 * refills it in place.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import cn.solvivan.android.R
import cn.solvivan.android.models.CommonPageRequest
import cn.solvivan.android.models.CommonRequest
import cn.solvivan.android.models.PageListBean
import cn.solvivan.android.models.TxApplyRequest
import cn.solvivan.android.models.User
import cn.solvivan.android.models.WithdrawRecord
import cn.solvivan.android.models.ZfbRequest
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.adapters.BaseRecyclerAdapter
import com.lx.baselibrary.adapters.util.ViewHolder
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.gone
import com.lx.baselibrary.net.BaseSubscriber
import com.lx.baselibrary.utils.SpUtils
import com.lx.baselibrary.utils.toTime
import kotlinx.android.synthetic.main.activity_withdraw.*

/**
 * Withdraws my cash to my Alipay account (updateZfb, txApply) and lists my withdrawals
 * (getWithdrawList). An amount below the stored minimum (min_tx_amount) is refused here.
 */
class WithdrawActivity : TitleActivity() {

    private val records = ArrayList<WithdrawRecord>()
    // Read once, on first use, and used both for the tip text and for the check in withdraw.
    private val minAmount by lazy { SpUtils.getInstance().getInt("min_tx_amount") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_withdraw)
        setWitheTheme()
        title = "提现"
        tv_min_tips.text = "最低提现金额${minAmount}元，提现将转入你的支付宝账号"
        rv_records.layoutManager = LinearLayoutManager(this)
        rv_records.adapter = object : BaseRecyclerAdapter<WithdrawRecord>(records, R.layout.item_withdraw_record) {
            override fun onBind(holder: ViewHolder, position: Int, data: WithdrawRecord) {
                // The shared record row layout has a head view, which is hidden here.
                holder.bind<View>(R.id.headView).gone()
                holder.setText(R.id.tv_name, "提现到 ${data.account}")
                // created_at_show_number is formatted by toTime and followed by the server's
                // status text.
                holder.setText(R.id.tv_content, "${data.created_at_show_number.toTime()}  ${data.status_show}")
                holder.setText(R.id.id_price, "${data.money}元")
            }
        }
        tv_save_zfb.setOnClickListener { saveZfb() }
        btn_withdraw.setOnClickListener { withdraw() }
        showLoading()
        load()
    }

    private fun load() {
        RequestManager.getUserInfo(CommonRequest("query", "me", User().toUserInfoResult()))
                .applySchedulers().subscribe(object : BaseSubscriber<User>(this, true) {
                    override fun onSuccess(data: User) {
                        // When zfb is null, both fields are set to null and show empty.
                        tv_money.text = "可提现余额：${data.cach}元"
                        et_zfb_account.setText(data.zfb?.account)
                        et_zfb_name.setText(data.zfb?.name)
                    }
                })
        // Only the first page of PAGE_SIZE records is fetched. The field names in the returns
        // string must match WithdrawRecord for Gson to fill them.
        val request = CommonPageRequest(1, RequestManager.PAGE_SIZE, null, "query", "getWithdrawList",
                "result{ results:list{ id money account status_show created_at_show_number }}")
        RequestManager.getWithdrawList(request).applySchedulers()
                .subscribe(object : BaseSubscriber<PageListBean<WithdrawRecord>>(this, true) {
                    override fun onSuccess(data: PageListBean<WithdrawRecord>) {
                        records.clear()
                        records.addAll(data.results ?: arrayListOf())
                        rv_records.adapter?.notifyDataSetChanged()
                    }
                })
    }

    private fun saveZfb() {
        showLoading()
        // Name and account are trimmed before they are sent.
        val request = ZfbRequest(et_zfb_name.text.toString().trim(), et_zfb_account.text.toString().trim(),
                "mutation", "updateZfb")
        RequestManager.updateZfb(request).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
            override fun onSuccess(data: JsonObject) = showToast("保存成功")
        })
    }

    private fun withdraw() {
        // Text that is not a number counts as 0 and is refused below.
        val amount = et_money.text.toString().toFloatOrNull() ?: 0f
        // The amount must be at least minAmount and above zero: with a minimum of 50, "49.5" is
        // refused and "50" goes on.
        if (amount < minAmount || amount <= 0f) return showToast("提现金额不能低于${minAmount}元")
        showLoading()
        RequestManager.txApply(TxApplyRequest(amount, "mutation", "txApply")).applySchedulers()
                .subscribe(object : BaseSubscriber<JsonObject>(this, true) {
                    override fun onSuccess(data: JsonObject) {
                        showToast("提现申请已提交")
                        // The field is cleared and load runs again, so the balance and the new
                        // record come from the server.
                        et_money.setText("")
                        load()
                    }
                })
    }
}
