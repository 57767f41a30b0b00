/*
 * PayUtil keeps one process-wide WeChat API handle. initWeChatPay creates and registers it,
 * checkSupportWeChat reads it, and unregisterApp releases and clears it, so initialization must
 * come first.
 */
package cn.solvivan.android.utils

import android.content.Context
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object PayUtil {
    private var iwxapi: IWXAPI? = null
    private val SDK_PAY_FLAG = 1

    fun getIwxapi(): IWXAPI? {
        return iwxapi
    }

    fun setIwxapi(iwxapi: IWXAPI?) {
        PayUtil.iwxapi = iwxapi
    }

    fun getSDK_PAY_FLAG(): Int {
        return SDK_PAY_FLAG
    }

    /**
     * 初始化微信支付
     */
    fun initWeChatPay(context: Context, appId: String): IWXAPI {
        this.iwxapi = WXAPIFactory.createWXAPI(context, null)
        this.iwxapi!!.registerApp(appId)
        return this.iwxapi!!
    }

    /**
     * 解绑微信支付
     */
    fun unregisterApp() {
        // The safe call makes this do nothing before init or on a repeated call.
        this.iwxapi?.run {
            unregisterApp()
            detach()
            this@PayUtil.iwxapi = null
        }
    }

    /**
     * When no handle exists yet, this prints a stack trace and returns false. Otherwise it
     * compares the API level supported by the installed WeChat with the threshold.
     */
    fun checkSupportWeChat(context: Context): Boolean {
        val payApi = iwxapi
        return if (payApi == null) {
            try {
                throw Exception("please init first")
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        } else (payApi.wxAppSupportAPI >= 570425345) // lowest WeChat API level that supports payment
    }
}
