/*
 * Delivers Response results from a Flowable to a caller-supplied success lambda and reports
 * failures through the RequestManager. The subscriber registers as a disposable in onStart, before
 * any item arrives. handleResponse ends the request, logs the response, and branches on its
 * success flag. Failed responses and stream errors share onError, where the throwable's class
 * chooses the message.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import cn.solvivan.android.net.RequestManager
import com.lx.baselibrary.BaseExtensions
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException

class RequestSubscriber3(
        private val requestManager: RequestManager,
        private val showToast: Boolean,
        private val success: (message: String?, data: Any?) -> Unit
) : DisposableSubscriber<Response<*>>() {

    override fun onNext(response: Response<*>) {
        handleResponse(response)
    }

    override fun onStart() {
        super.onStart()
        requestManager?.addDisposable(this)
    }

    override fun onError(t: Throwable?) {
        t?.printStackTrace()
        requestManager?.finishRequest()
        var msg0 = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if(t is JsonSyntaxException){
            msg0 = "数据解析出错！"
        } else if(t is ConnectException){
            msg0 = "网络异常，请检查您的网络状态！"
        } else if(t is SocketTimeoutException){
            msg0 = "网络异常，请检查您的网络状态！"
        } else if(t is retrofit2.HttpException){
            msg0 = "服务器异常，请稍后重试！"

            if (t.code() == 401) {
                msg0 = "登录信息已过期,请重新登录"
            }
        } else if(t is ApiException){
            t.code
            // For an ApiException, the exception's own message is shown; for a rejected response,
            // that is the server's message text.
            msg0 = t.message!!
        }
        if (showToast)
            requestManager.showToast(msg0)
    }

    /**
     * Nothing is done on completion, because the request was already finished in handleResponse or
     * onError.
     */
    override fun onComplete() {
    }

    fun handleResponse(response: Response<*>) {
        requestManager?.finishRequest()
        BaseExtensions.log(this,"$response----data---->${response.data}---------success =${response.success}")
        if (response.success) {
            success(response.message, response.data)
        } else {
            onError(ApiException(-1, response.message))
        }
    }
}
