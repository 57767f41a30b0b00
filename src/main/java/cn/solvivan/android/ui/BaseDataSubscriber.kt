/*
 * Subscribes to the splash screen's base-data request and decides which screen the app opens next.
 * On start it registers itself with the view so the view can dispose of it. A successful response
 * stores the server's base settings in SpUtils, sets AppState to 1 and routes to the guide, main
 * or phone registration screen before closing the splash. A response without success is turned
 * into an ApiException and passed to onError. onError picks a user message by exception type,
 * routes away from the splash and shows the message as a toast if enabled.
 */
package cn.solvivan.android.ui

import android.content.Intent
import cn.solvivan.android.models.BaseData
import cn.solvivan.android.models.Response
import cn.solvivan.android.net.ApiException
import cn.solvivan.android.utils.AppState
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.interfaces.BaseView
import com.lx.baselibrary.log
import com.lx.baselibrary.utils.SpUtils
import io.reactivex.subscribers.DisposableSubscriber
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class BaseDataSubscriber(private val baseView: BaseView, private val showErrorToast: Boolean,private val activity:SplashActivity,activity1:SplashActivity) : DisposableSubscriber<Response<BaseData>>() {

    override fun onNext(t: Response<BaseData>?) {
        handleResponse(t!!)

    }

    override fun onStart() {
        super.onStart()
        // Registering here ties this subscription to the view's lifetime, so the view can dispose
        // of it along with its other requests.
        baseView.addDisposable(this)
    }

    override fun onComplete() {

    }

    override fun onError(t: Throwable?) {
        t?.printStackTrace()
        baseView.dismissLoading()
        var msg: String = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."

        // Exception types not listed below keep the generic default message.
        when (t) {
            is JsonSyntaxException -> {
                msg = "数据解析出错！"
            }
            is ConnectException -> msg = "网络异常，请检查您的网络状态！"
            is SocketTimeoutException -> msg = "网络异常，请检查您的网络状态！"
            is HttpException -> {
                msg = "服务器异常，请稍后重试！"
                // A 401 status replaces the generic server message with the expired-login message.
                if (t.code() == 401) {
                    msg = "登录信息已过期,请重新登录"
                }
            }
            is ApiException -> {
                t.handle()
                msg = t.message!!
            }
        }
        // On error, a false "is_first" flag opens the guide but leaves the splash open; otherwise
        // registration opens and the splash closes.
        if (!SplashActivity.checkFirstLaunch(activity)){
            activity.startActivity(Intent(activity, GuideActivity::class.java))
        }else{
            activity.startActivity(Intent(activity, PhoneRigsterActivity::class.java))
            activity.finish()
        }

        if (showErrorToast) {
            baseView.showToast(msg)
        }

    }


    fun handleResponse(t: Response<BaseData>){
        baseView.dismissLoading()
        log(this, "$t----data---->${t.data}---------success =${t.success}")
        if (t.success) {
            val data = t.data
            AppState.getInstance().setState(1)

            if (data!=null){
                // A missing required setting throws at its !! and drops the whole batch, because
                // apply is reached only after every put succeeds; the failure is only logged and
                // navigation still runs.
                try {
                    SpUtils.getInstance()
                        .put("activity_price",data.base_setting!!.activity_price!!)
                        .put("user_details_price",data.base_setting!!.user_details_price!!)
                        .put("service_system_id",data.base_setting!!.kefu_id)
                        .put("share_url",data.base_setting!!.share_url)
                        .put("user_detail_share_url",data.base_setting!!.user_detail_share_url)
                        .put("min_tx_amount",data.base_setting!!.min_tx_amount!!)
                        .put("user_agreement_url",data.base_setting!!.user_agreement_url!!)
                        .put("user_privacy_agreement",data.base_setting!!.user_privacy_agreement!!)
                        .put("need_invite_code",data.base_setting?.need_invite_code!!)
                        .apply()
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            if (!SplashActivity.checkFirstLaunch(activity)){
                activity.startActivity(Intent(activity, GuideActivity::class.java))
            }else{
                // The stored login flag decides between the main screen and registration.
                val isLogin = SpUtils.getInstance().getBoolean("isLogin")
                if (isLogin){
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                }else{
                    activity.startActivity(Intent(activity, PhoneRigsterActivity::class.java))
                }
            }
            // Every success branch closes the splash, unlike the error path, where the guide route
            // leaves it open.
            activity.finish()
        } else {
            // Reusing onError with code -1 and the server's message gives failed responses the
            // same toast and navigation as transport errors.
            onError(ApiException(-1, t.message))
        }

    }
}
