/*
 * Handles the Response objects of an RxJava request, ending the request on every outcome and
 * either calling onSuccess or showing an error message. onStart adds the subscriber to the
 * RequestManager before any item arrives. A Response whose success flag is false is wrapped in an
 * ApiException and handled by onError, alongside network, parsing and HTTP failures.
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

/**
 * onSuccess receives the response message and data, and whatever it returns is ignored.
 */
class ResponseSubscriberOne(
private val requestManager: RequestManager,
private val showError: Boolean,
private val onSuccess: ( String?, Any?) -> Any)
:
    DisposableSubscriber<Response>() {

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onStart() {
        super.onStart()
        requestManager.addDisposable(this)
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        requestManager.onRequestEnd()
        var errorMsg = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if (e is JsonSyntaxException) {
            errorMsg = "数据解析出错！"
        } else if (e is ConnectException) {
            errorMsg = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            errorMsg = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {
            errorMsg = "服务器异常，请稍后重试！"
            if (e.code() == 401)
                errorMsg = "登录信息已过期,请重新登录"
        } else if (e is ApiException) {
            e.handle()
            errorMsg = e.message!!

        }

        // When showError is false, the message is still chosen but never shown, and
        // ApiException.handle has already run.
        if (showError)
            requestManager.showErrorMessage(errorMsg)
    }

    fun handleResponse(response: Response) {
        requestManager.onRequestEnd()
        LogUtil.log(this,"$response----data---->${response.data}---------success =${response.success}")
        if (response.success) {
            onSuccess(response.message,response.data)
        } else {
            // Routing a failed Response through onError applies the ApiException branch and the
            // showError check to it as well.
            this.onError(ApiException(-1, response.message))
        }
    }

    override fun onComplete() {

    }
}
