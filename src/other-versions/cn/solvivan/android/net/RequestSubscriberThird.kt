/*
 * Maps every Response to UI feedback: handleResponse hides the loading indicator, then forwards
 * message and data to onSuccess, or builds an ApiException from a failed response and passes it to
 * onError. onError derives a user message from the exception type and toasts it only if showError
 * is true.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.LogUtils
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class RequestSubscriberThird(private val requestManager: RequestManager, private val showError: Boolean,
                             private val onSuccess: ((String?, Any?) -> Unit)
)
    : DisposableSubscriber<Response>() {

    override fun onStart() {
        // The base onStart requests Long.MAX_VALUE items, so this call must stay ahead of
        // registration with requestManager.
        super.onStart()
        requestManager.addDisposable(this)
    }

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        //隐藏提示框
        requestManager.hideLoading()
        var errorMsg: String = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        when (e) {
            is JsonSyntaxException -> {
                errorMsg = "数据解析出错！"
            }
            is ConnectException -> {
                errorMsg = "网络异常，请检查您的网络状态！"
            }
            is SocketTimeoutException -> {
                errorMsg = "网络异常，请检查您的网络状态！"
            }
            is HttpException -> {
                errorMsg = "服务器异常，请稍后重试！"
                if (e.code() == 401) {
                    errorMsg = "登录信息已过期,请重新登录"
                }
            }
            is ApiException -> {
                // An ApiException carries the server's own message, which replaces the default
                // text verbatim.
                e.printError()
                errorMsg = e.message!!
            }
        }
        // The toast is the only user-visible effect, and it is gated on showError.
        if (showError) {
            requestManager.showToast(errorMsg)
        }
    }

    fun handleResponse(t: Response) {
        requestManager.hideLoading()
        LogUtils.log(this, t.toString() + "----data---->" + t.data + "---------success =" + t.success)
        // On success the message and the untyped data go straight to the caller's callback.
        if (t.success) {
            onSuccess(t.message, t.data)
        } else {
            onError(ApiException(-1, t.message))
        }
    }
}
