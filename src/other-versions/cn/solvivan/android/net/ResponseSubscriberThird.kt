/*
 * Receives Response items from a reactive request, hides the loading indicator, and hands message
 * and data to the callback only when success is true. Any other response becomes an ApiException
 * and goes through onError. onError turns the throwable into a user message and shows it only if
 * showError is set, though loading is dismissed either way.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.LogUtils
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class ResponseSubscriberThird (private val manager: RequestManager, private val showError: Boolean, private val callback: (String?, Any?) -> Unit) : DisposableSubscriber<Response>() {

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onStart() {
        super.onStart()
        // Registering on start lets the manager dispose this subscriber along with its other
        // requests.
        manager.addDisposable(this)
    }
    override fun onComplete() {
    }

    override fun onError(e1: Throwable?) {
        e1?.printStackTrace()
        manager.dismissLoading()
        var message = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        // Types are checked in order; a null or any unlisted throwable keeps the fallback text.
        if (e1 is JsonSyntaxException) {
            message = "数据解析出错！"
        } else if (e1 is ConnectException) {
            message = "网络异常，请检查您的网络状态！"
        } else if (e1 is SocketTimeoutException) {
            message = "网络异常，请检查您的网络状态！"
        } else if (e1 is HttpException) {
            message = "服务器异常，请稍后重试！"
            if (e1.code() == 401) {
                message = "登录信息已过期,请重新登录"
            }
        } else if (e1 is ApiException) {
            e1.code
            message = e1.message!!
        }
        if (showError) {
            manager.showMessage(message)
        }
    }

    fun handleResponse(t: Response) {
        manager.dismissLoading()
        LogUtils.log(this, "$t----data---->${t.data}---------success =${t.success}")
        if (t.success) {
            callback(t.message, t.data)
        }
        else{
            // The callback is skipped here; the server's message travels in an ApiException with
            // code -1 to reach the ApiException branch.
            onError(ApiException(-1, t.message))
        }
    }
    
}
