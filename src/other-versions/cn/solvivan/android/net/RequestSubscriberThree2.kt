/*
 * Bridges a Response stream to the UI through the RequestManager, which it uses to register the
 * subscriber, hide loading and show toasts. Each item goes through handleResponse, which calls
 * onSuccess or converts the failure into an ApiException for onError. onError picks a message by
 * exception type and shows it only when showErrorToast is set.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.LogUtils
import com.lx.baselibrary.interfaces.RequestManager
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class RequestSubscriberThree2(private val requestManager: RequestManager,
                              private val showErrorToast: Boolean,
                              private val onSuccess: (message: String?, data: Any?) -> Unit) : DisposableSubscriber<Response>() {

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onStart() {
        super.onStart()
        requestManager.addDisposable(this)
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        requestManager.hideLoading()
        var errorMsg: String? = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        when (e) {
            is JsonSyntaxException //这个异常是只有 gson将服务器端返回的json转化为实体对象的时候出现
            -> errorMsg = "数据解析出错！"
            is ConnectException // 连接到 Host 时发生异常
            -> errorMsg = "网络异常，请检查您的网络状态！"
            is SocketTimeoutException  //超时
            -> errorMsg = "网络异常，请检查您的网络状态！"
            is HttpException -> {
                errorMsg = "服务器异常，请稍后重试！"
                if (e.code() == 401)
                    errorMsg = "登录信息已过期,请重新登录"
            }
            is ApiException -> {
                // report runs before the message is read, and only for an ApiException.
                e.report()
                errorMsg = e.message!!
            }
        }
        // printStackTrace and hideLoading above still run when the toast is suppressed.
        if (showErrorToast)
            requestManager.showToast(errorMsg)
    }

    /**
     * Nothing is needed on completion, because the loading indicator was already hidden for each
     * item in handleResponse or in onError.
     */
    override fun onComplete() {

    }

    fun handleResponse(t: Response) {
        requestManager.hideLoading()
        LogUtils.log(this, "$t----data---->${t.data}---------success =${t.success}")
        if (t.success) {
            onSuccess(t.message, t.data)
        } else {
            onError(ApiException(-1, t.message))
        }
    }
}
