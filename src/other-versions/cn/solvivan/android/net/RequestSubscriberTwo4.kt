/*
 * Handles RxJava delivery of Response objects for one request. It registers the subscriber with a
 * RequestManager and hands successful payloads to onSuccess. It converts every kind of failure
 * into a short message. The order is: onStart adds the disposable, handleResponse calls
 * finishRequest then branches on success, and onError calls finishRequest, chooses text by
 * exception type and optionally shows it.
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

class RequestSubscriberTwo4(private val requestManager: RequestManager, private val showError: Boolean,
                         private val onSuccess: (String?, Any?) -> Unit) : DisposableSubscriber<Response>() {
    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onStart() {
        // Requests an unbounded number of items, as DisposableSubscriber does by default, before
        // registering with the manager.
        super.onStart()
        requestManager.addDisposable(this)
    }

    override fun onError(e: Throwable?) {
        // The stack trace is printed whatever the exception type, even when showError is false.
        e?.printStackTrace()
        requestManager?.finishRequest()
        var msg = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        // Gson reports malformed JSON as JsonSyntaxException, which gets the parse-error message.
        if (e is JsonSyntaxException) {
            msg = "数据解析出错！"
        } else if (e is ConnectException) {
            msg = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            msg = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {

            msg = "服务器异常，请稍后重试！"
            if (401 == e.code()) {
                msg = "登录信息已过期,请重新登录"
            }

        } else if (e is ApiException) {
            e?.handle()
            msg = e?.message!!
        }
        if (showError)
            requestManager?.showMessage(msg)
    }

    override fun onComplete() {

    }

    fun handleResponse(t: Response) {
        // finishRequest runs before the success check, so the request is closed out whichever
        // branch follows.
        requestManager?.finishRequest()

        LogUtil.log(this, t.toString() + "----data---->" + t.data + "---------success =" + t.success)
        if (t.success) {
            onSuccess(t.message, t.data)
        } else {
            // Reuses onError so a body-level failure gets the same display rules as a thrown
            // exception.
            onError(ApiException(-1, t.message))
        }
    }


}
