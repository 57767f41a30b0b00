/*
 * Handles the result of a Response request. A successful response goes to the callback; a failed
 * one, or a thrown error, is mapped by exception type to a message that appears only if showError
 * is true.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.LogUtil
import com.lx.baselibrary.interfaces.RequestManager
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class RequestSubscriberThree(private val requestManager: RequestManager,
                             private val showError: Boolean,
                             private val callback: (String?, Any?) -> Unit) : DisposableSubscriber<Response>() {
    override fun onNext(response: Response) {
        handleResponse(response)
    }

    override fun onStart() {
        super.onStart()
        // The manager keeps this subscriber as a disposable, and the call runs after
        // super.onStart() has requested items.
        requestManager.addDisposable(this)
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        requestManager.onRequestFinished()
        // The message starts as a generic apology and is overwritten only by a matching branch
        // below.
        var message = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."

        when (e) {
            is JsonSyntaxException -> {
                message = "数据解析出错！"
            }
            is ConnectException -> {
                message = "网络异常，请检查您的网络状态！"
            }
            is SocketTimeoutException -> {
                message = "网络异常，请检查您的网络状态！"
            }
            is HttpException -> {
                message = "服务器异常，请稍后重试！"
                //token失效
                if (e.code() == 401) {
                    message = "登录信息已过期,请重新登录"
                }
            }
            is ApiException -> {
                e.report()
                // The server's own message becomes the text shown to the user.
                message = e.message!!
            }
        }
        if (showError) {
            requestManager.showMessage(message)
        }
    }

    private fun handleResponse(response: Response) {
        // The manager is told the request ended before the callback runs, so any loading state is
        // cleared even if the callback fails.
        requestManager.onRequestFinished()
        LogUtil.log(this, "$response----data---->${response.data}---------success =${response.success}")
        // 成功
        if (response.success) {
            callback.invoke(response.message, response.data)
        } else {
            onError(ApiException(-1, response.message))
        }
    }

    override fun onComplete() {
    }
}
