/*
 * Subscribes to a Flowable of Response objects and sends each one either to the caller's onSuccess
 * callback or into onError. onStart hands the subscriber to the RequestManager. handleResponse
 * hides the loading indicator and checks the success flag, turning a failed Response into an
 * ApiException. Server-reported and transport failures therefore share one message path, toasted
 * only when showErrorToast is set.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.LogUtil
import com.lx.baselibrary.interfaces.RequestManager
import io.reactivex.subscribers.DisposableSubscriber
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Registers itself with the [RequestManager], hands successful responses to [onSuccess]
 * and turns failures into a user-facing message.
 */
class ResponseSubscriberA(
        private val requestManager: RequestManager,
        private val showErrorToast: Boolean,
        private val onSuccess: (String?, Any?) -> Unit
) : DisposableSubscriber<Response>() {

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onStart() {
        super.onStart()
        // super.onStart() requests unbounded items from upstream; without it no Response would
        // arrive. This Disposable is then passed to the manager.
        requestManager.addDisposable(this)
    }

    override fun onError(e1: Throwable?) {
        e1?.printStackTrace()
        requestManager.hideLoading()
        var s = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        // A null throwable, or one matching no branch, keeps the generic fallback message.
        when (e1) {
            is JsonSyntaxException -> s = "数据解析出错！"
            is ConnectException -> s = "网络异常，请检查您的网络状态！"
            is SocketTimeoutException -> s = "网络异常，请检查您的网络状态！"
            is HttpException -> {
                s = "服务器异常，请稍后重试！"
                // A 401 replaces the general server-error text with the login-expired one.
                if (e1.code() == 401) {
                    s = "登录信息已过期,请重新登录"
                }
            }
            is ApiException -> {
                e1.logError()
                s = e1.message!!
            }
        }
        if (showErrorToast) requestManager.showToast(s)
    }

    override fun onComplete() {

    }

    private fun handleResponse(t: Response) {
        requestManager.hideLoading()
        LogUtil.log(this, "$t----data---->${t.data}---------success =${t.success}")
        if (t.success) {
            onSuccess(t.message, t.data)
        } else {
            // Code -1 marks a failure reported in the response body, and onError toasts the
            // server's message.
            onError(ApiException(-1, t.message))
        }
    }


}
