/*
 * Turns each Response from a Flowable into either a success callback or an error message. onStart
 * registers the subscriber with the RequestManager, and onNext hands each item to handleResponse.
 * Both handleResponse and onError hide the loading indicator. A Response whose success flag is
 * false goes through onError, so server-reported failures and transport exceptions share one
 * reporting and display path.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.Logger
import com.lx.baselibrary.interfaces.RequestManager
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class RequestSubscriber5(private val requestManager: RequestManager, private val showError: Boolean, private val onSuccess: (String?, Any?) -> Unit) : DisposableSubscriber<Response>() {
    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onStart() {
        // super.onStart requests unbounded demand from upstream; without it no onNext would
        // arrive.
        super.onStart()
        requestManager.addDisposable(this)
    }

    override fun onError(throwable: Throwable?) {
        throwable?.let {
            throwable.printStackTrace()
        }
        requestManager.hideLoading()
        var message = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."

        // Only the first matching type sets the message; any other throwable keeps the default set
        // above.
        if (throwable is JsonSyntaxException) {
            message = "数据解析出错！"
        } else if (throwable is ConnectException) {
            message = "网络异常，请检查您的网络状态！"
        } else if (throwable is SocketTimeoutException) {
            message = "网络异常，请检查您的网络状态！"
        } else if (throwable is HttpException) {
            message = "服务器异常，请稍后重试！"
            // A 401 replaces the message just set for HttpException.
            if (throwable.code() == 401) {
                message = "登录信息已过期,请重新登录"
            }
        } else if (throwable is ApiException) {
            //对错误进行上报
            throwable.report()
            message = throwable.message!!
        }
        // When showError is false, the message is still chosen and an ApiException is still
        // reported; only the display is skipped.
        if (showError) {
            requestManager.showError(message)
        }
    }

    override fun onComplete() {
    }

    fun handleResponse(t: Response) {
        requestManager.hideLoading()
        Logger.log(this, t.toString() + "----data---->" + t.data + "---------success =" + t.success)

        if (t.success) {
            onSuccess.invoke(t.message, t.data)
        } else {
            // For example, success=false with message "m" becomes ApiException(-1, "m"), which is
            // reported and, with showError set, shown as "m".
            onError(ApiException(-1, t.message))
        }
    }
}
