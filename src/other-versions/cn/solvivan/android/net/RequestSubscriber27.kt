/*
 * Turns each Response emitted by a reactive stream into a callback or an error message. onStart
 * registers the subscriber with the RequestManager. onNext hides loading and passes message and
 * data to the callback when success is true. Otherwise it sends the response to onError as an
 * ApiException. onError hides loading, picks a message by the throwable's type and shows it only
 * when showError is set.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.LogUtils
import com.lx.baselibrary.interfaces.RequestManager
import io.reactivex.subscribers.DisposableSubscriber
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class RequestSubscriber27(private val requestManager: RequestManager,
                         private val showError: Boolean,
                         private val callback: (String?, Any?) -> Unit)
    : DisposableSubscriber<Response>() {

    override fun onNext(response: Response) {
        handleResponse(response)
    }

    override fun onStart() {
        super.onStart()
        // Registers this subscriber with the RequestManager as a disposable before any item is
        // delivered.
        requestManager.addDisposable(this)
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        requestManager.hideLoading()
        // This is the fallback text, kept when e is null or matches none of the types checked
        // below.
        var message = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if (e is JsonSyntaxException) {
            message = "数据解析出错！"
        } else if (e is ConnectException) {
            message = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            message = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {
            message = "服务器异常，请稍后重试！"
            // A 401 status replaces the generic server message with the expired-login text.
            if (e.code() == 401) {
                message = "登录信息已过期,请重新登录"
            }
        } else if (e is ApiException) {
            e.logError()
            message = e.message!!
        }
        if (showError) {
            requestManager.showError(message)
        }
    }

    private fun handleResponse(response: Response) {
        requestManager.hideLoading()
        LogUtils.log(this, response.toString() + "----data---->" + response.data + "---------success =" + response.success)
        if (response.success) {
            callback(response.message, response.data)
        } else {
            // Failed responses reuse onError, so they get the same showError check; hideLoading
            // runs a second time there.
            onError(ApiException(-1, response.message))
        }
    }
}
