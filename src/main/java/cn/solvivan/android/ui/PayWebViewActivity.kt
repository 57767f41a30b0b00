/*
 * Creates an order with the buy mutation, keeps its order_no and loads its pay_url in the WebView.
 * Once an order exists, back goes through checkOrder, which finishes the screen whatever the
 * answer.
 */
package cn.solvivan.android.ui

import android.app.Activity
import android.os.Bundle
import android.webkit.WebViewClient
import cn.solvivan.android.R
import cn.solvivan.android.models.UserBuyWithVipRequest
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import kotlinx.android.synthetic.main.base_web_view.*

/**
 * The H5 pay page: orders the item goodable_id/goodable_type (buy) and shows the server's pay page
 * for that order. Leaving asks whether the order is paid; a paid one gives the caller RESULT_OK.
 */
class PayWebViewActivity : TitleActivity() {
    // Null until buy succeeds; it decides whether back just leaves or checks the order first.
    private var orderNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_web_view)
        title = "支付"
        // A plain WebViewClient keeps the pay page's links inside this WebView instead of handing
        // them to a browser.
        webView.webViewClient = WebViewClient()
        showLoading()
        // AddSquareActivity sends goodable_id as a String, UserInfoActivity as an Int.
        val request = UserBuyWithVipRequest(intent.extras?.get("goodable_id")?.toString()?.toInt(),
                intent.getStringExtra("goodable_type"), "mutation", "buy", "order_no pay_url")
        RequestManager.buy(request).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
            override fun onSuccess(data: JsonObject) {
                orderNo = data["order_no"].asString
                webView.loadUrl(data["pay_url"].asString)
            }
        })
    }

    override fun onBackPressed() {
        // Before an order exists, back behaves normally.
        val no = orderNo ?: return super.onBackPressed()
        // setResult runs inside onPaid, before checkOrder calls finish, so the caller receives
        // RESULT_OK.
        checkOrder(no) { setResult(Activity.RESULT_OK) }
    }
}

/**
 * Leaves a pay screen after asking the server about its order (orderStatus): onPaid runs only when
 * the server says the order is paid; otherwise the user is told it is not.
 */
fun BaseActivity.checkOrder(orderNo: String, onPaid: () -> Unit) {
    showLoading()
    // returns names the fields requested, but only paid is read.
    val body = mapOf("resolver" to "orderStatus", "method" to "query", "order_no" to orderNo, "returns" to "order_no paid")
    RequestManager.orderStatus(body).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
        override fun onSuccess(data: JsonObject) {
            // An unpaid order still closes the screen after the toast.
            if (data["paid"].asBoolean) onPaid() else showToast("订单未支付")
            finish()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            // A failed check also closes the screen, without calling onPaid.
            finish()
        }
    })
}
