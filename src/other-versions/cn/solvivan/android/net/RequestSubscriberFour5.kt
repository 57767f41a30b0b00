/*
 * Turns one wrapped server Response from an RxJava Flowable into either a callback call or a
 * user-facing error message. onStart registers the subscriber with the RequestManager.
 * handleResponse ends the request and checks the success flag. Both thrown errors and responses
 * that report failure end in onError, which maps the exception type to a message and shows it only
 * when showError is true.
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

class RequestSubscriberFour5(private val requestManager: RequestManager, private val showError: Boolean,
                             private val callback: (String?, Any?) -> Unit) : DisposableSubscriber<Response>() {
    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        // The request is marked as ended before the error is classified, so the manager's end hook
        // runs whether or not a message is shown.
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
            // A 401 replaces the general server message with the login-expired one, while any
            // other status, such as 500, keeps the server message.
            if (e.code() == 401) {
                errorMsg = "登录信息已过期,请重新登录"
            }
        } else if (e is ApiException) {
            //处理api异常
            e.handle()
            errorMsg = e.message!!
        }
        if (showError)
            requestManager.showErrorMessage(errorMsg)
    }

    override fun onStart() {
        super.onStart()
        requestManager.addDisposable(this)
    }

    override fun onComplete() {
    }

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    private fun handleResponse(t: Response) {
        requestManager.onRequestEnd()
        LogUtil.log(this, "" + t.toString() + "----data---->" + t.data + "---------success =" + t.success)
        if (t.success) {//调用成功
            callback.invoke(t.message, t.data)
        } else {
            /**
             * 抛给默认的onError()处理
             */
            onError(ApiException(-1, t.message))
        }
    }
}
