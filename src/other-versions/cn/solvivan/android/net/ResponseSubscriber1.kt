/*
 * Turns each Response from an RxJava stream into either a success callback or a user-facing hint.
 * onStart registers the subscriber with requestManager so it can be disposed later. onNext passes
 * each item to handleResponse, which reports the request finished and branches on getSuccess().
 * Unsuccessful responses are routed into onError as an ApiException, so server-reported failures
 * and transport exceptions share one message-mapping path.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.LogUtil
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class ResponseSubscriber1(
        private val requestManager: RequestManager,
        private val showError: Boolean,
        private val onSuccess: (String?, Any?) -> Unit) :
        DisposableSubscriber<Response>() {
    override fun onComplete() {

    }

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onStart() {
        super.onStart()
        requestManager.addDisposable(this)
    }


    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        requestManager.onRequestFinished()
        var hint = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if (e is JsonSyntaxException) {
            hint = "数据解析出错！"
        } else if (e is ConnectException) {
            hint = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            hint = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {
            hint = "服务器异常，请稍后重试！"
            // A 401 status overrides the generic server hint assigned just above it.
            if (e.code() == 401) {
                hint = "登录信息已过期,请重新登录"
            }
        } else if (e is ApiException) {
            e.handle()
            // When built in handleResponse, this message is t.message, and !! throws if that is
            // null.
            hint = e.message!!
        }
        if (showError) {
            requestManager.showMessage(hint)
        }
    }

    fun handleResponse(t: Response) {
        requestManager.onRequestFinished()
        LogUtil.log(this,"$t----data---->${t.getData()}---------success =${t.getSuccess()}")
        if (t.getSuccess()) {
            onSuccess(t.message, t.getData())
        } else {
            // Code -1 tags a failure reported by the response body rather than by an exception in
            // the stream.
            onError(ApiException(-1, t.message))
        }
    }
}
