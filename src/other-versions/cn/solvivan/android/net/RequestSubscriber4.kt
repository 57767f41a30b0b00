/*
 * Adapts an RxJava stream of Response objects to a (message, data) callback. onStart registers the
 * subscriber with the RequestManager, and each emitted item goes through handleResponse. Failures
 * become a message picked by exception type, which is shown only when showError is true.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.Logger
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class RequestSubscriber4(private val requestManager: RequestManager, private val showError:Boolean,private val callback:(String?,Any?)->Unit) : DisposableSubscriber<Response>() {

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onStart() {
        super.onStart()
        // Hands this subscriber to the RequestManager as a disposable once the subscription
        // starts.
        requestManager.addDisposable(this)
    }

    override fun onComplete() {

    }

    // 根据异常类型选择提示信息
    override fun onError(t: Throwable?) {
        t?.printStackTrace()
        requestManager.onRequestFinished()

        var msg = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if (t is JsonSyntaxException) {
            msg = "数据解析出错！"
        } else if (t is ConnectException) {
            msg = "网络异常，请检查您的网络状态！"
        } else if (t is SocketTimeoutException) {
            msg = "网络异常，请检查您的网络状态！"
        } else if (t is HttpException) {
            msg = "服务器异常，请稍后重试！"
            // HTTP 401 replaces the server-error text with the login-expired message, while other
            // codes keep the server-error text.
            if (t.code() == 401) {
                msg = "登录信息已过期,请重新登录"
            }
        } else if (t is ApiException) {
            t.dealException()
            msg = t.message!!
        }
        if (showError) {
            requestManager.showMessage(msg)
        }

    }

    fun handleResponse(t: Response) {
        requestManager.onRequestFinished()
        Logger.log(this, "$t----data---->${t.data}---------success =${t.success}")

        if (t.success) {
            callback(t.message,t.data)
        } else {
            // A Response with success false is routed through onError as an ApiException with code
            // -1, so on this path onRequestFinished runs twice, once above and once in onError.
            onError(ApiException(-1, t.message))
        }

    }
}
