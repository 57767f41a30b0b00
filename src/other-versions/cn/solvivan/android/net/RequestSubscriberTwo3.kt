/*
 * Turns Response items into either an onSuccess(message, data) call or an error message shown by
 * the RequestManager. onStart registers this subscriber with addDisposable. handleResponse calls
 * requestFinished and logs the response, then checks success. A false success is converted to
 * ApiException(-1, message) and routed through onError, the same path as transport and parse
 * failures, where a message is chosen by exception type and shown if showError is set.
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

class RequestSubscriberTwo3(private val manager: RequestManager, private val showError: Boolean, private val onSuccess: (String?,Any?) -> Unit) : DisposableSubscriber<Response>() {
    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onStart() {
        super.onStart()
        manager.addDisposable(this)
    }

    override fun onError(e: Throwable?) {
        if (e != null) {
            e.printStackTrace()
        }
        manager.requestFinished()

        var msg = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."

        if (e is JsonSyntaxException) {
            msg = "数据解析出错！"
        }else if (e is ConnectException) {
            msg = "网络异常，请检查您的网络状态！"
        }else if(e is SocketTimeoutException){
            msg = "网络异常，请检查您的网络状态！"
        }else if(e is HttpException){
            msg = "服务器异常，请稍后重试！"
            if(e.code()==401){
                msg = "登录信息已过期,请重新登录"
            }
        }else if(e is ApiException){
            // The server's own message replaces the default text after handle() has run on the
            // exception.
            e.handle()
            msg = e.message!!
        }
        if(showError) manager.showMessage(msg)
    }

    override fun onComplete() {
    }

    fun handleResponse(response: Response) {
        manager.requestFinished()
        LogUtil.log(this,"" + response.toString() + "----data---->" + response.data + "---------success =" + response.success)
        //服务器返回错误 以及状态
        if (response.success) {
            // onSuccess receives the message and data as they arrive, either of which may be null.
            onSuccess(response.message, response.data)
        } else {
            onError(ApiException(-1, response.message))
        }
    }
}
