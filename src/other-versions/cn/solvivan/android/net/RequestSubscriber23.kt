/*
 * Connects a Flowable of Response objects to a RequestManager and a callback. onStart registers
 * the subscriber, and both handleResponse and onError report to the manager that the request has
 * ended. A Response whose success flag is false is rerouted into onError, so the callback receives
 * only successful data.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.LogUtil
import io.reactivex.subscribers.DisposableSubscriber
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Reports request progress to a [RequestManager], passes successful responses to the callback
 * and maps failures to user-facing messages.
 */
class RequestSubscriber23(private val requestManager: RequestManager, private val showError: Boolean, private val callback: (message: String?, data: Any?) -> Unit) : DisposableSubscriber<Response>() {

    override fun onNext(t: Response) {
        handleResponse(t)
    }


    override fun onStart() {
        super.onStart()
        // super.onStart() requests unbounded items before the manager receives this subscriber as
        // a Disposable.
        requestManager.addDisposable(this)
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        requestManager.onRequestEnd()
        var errorMsg = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        // Types are tested in order; a null or unlisted throwable keeps the default text above,
        // and a 401 replaces the generic HTTP text.
        if (e is JsonSyntaxException) {
            errorMsg = "数据解析出错！"
        } else if (e is ConnectException) {
            errorMsg = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            errorMsg = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {
            errorMsg = "服务器异常，请稍后重试！"
            if (e.code() == 401) {
                errorMsg = "登录信息已过期,请重新登录"
            }
        } else if (e is ApiException) {
            // ApiException, including the one built by handleResponse, runs its own handle()
            // before its message becomes the text.
            e.handle()
            errorMsg = e.message!!
        }
        // With showError false nothing is shown, though the request has still been ended.
        if (showError) {
            requestManager.showMessage(errorMsg)
        }
    }


    override fun onComplete() {
    }

    fun handleResponse(t: Response) {
        requestManager.onRequestEnd()
        LogUtil.log(this, "$t----data---->${t.data}" + "---------success =${t.success}")
        if (t.success) {
            callback.invoke(t.message, t.data)
        } else {
            // This onError call runs onRequestEnd a second time for a rejected Response.
            onError(ApiException(-1, t.message))
        }
    }

}
