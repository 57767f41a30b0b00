/*
 * Turns each Response item into either an onSuccess call with its message and data, or an
 * onFailure call with a code and a user-facing message. The subscriber is registered with the
 * RequestManager at start, and loading is dismissed on every result. A response whose success flag
 * is false goes through onError as an ApiException, so failures reported by the server and
 * transport failures share one mapping.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.log
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class CodedResultSubscriber(private val manager: RequestManager,
                            private val onFailure: (code: Int, message: String?) -> Unit,
                            private val showToast: Boolean,
                            private val onSuccess: (message: String?, data: Any?) -> Unit) : DisposableSubscriber<Response<*>>() {
    public override fun onNext(response: Response<*>) {
        handleResponse(response)
    }

    override fun onStart() {
        // The base onStart requests an unbounded amount, so no items would be delivered without
        // this call.
        super.onStart()
        manager.addDisposable(this)
    }

    override fun onError(e: Throwable?) {
        var code = -1
        var message: String = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        e?.printStackTrace()
        manager.dismissLoading()
        // Only ApiException changes the code from -1. A null or unmatched throwable keeps the
        // generic text, and an HttpException with status 401 gets its own message instead of the
        // server-error text.
        when (e) {
            is JsonSyntaxException -> message = "数据解析出错！"
            is ConnectException -> message = "网络异常，请检查您的网络状态！"
            is SocketTimeoutException -> message = "网络异常，请检查您的网络状态！"
            is HttpException -> {
                message = "服务器异常，请稍后重试！"
                if (e.code() == 401) {
                    message = "登录信息已过期,请重新登录"
                }
            }
            is ApiException -> {
                code = e.code
                message = e.message!!
            }
        }

        onFailure(code, message)
        if (showToast) {
            manager.showToast(message)
        }

    }

    fun handleResponse(response: Response<*>) {
        manager.dismissLoading()
        log(this, response.toString() + "----data---->" + response.data + "---------success =" + response.success)
        if (response.success) {
            onSuccess(response.message, response.data)
        } else {
            // Sending failed responses through onError gives them the same onFailure call and
            // toast rule as thrown errors.
            onError(ApiException(-1, response.message))
        }
    }


    /**
     * Nothing is left to do here, because loading was already dismissed in handleResponse or
     * onError.
     */
    override fun onComplete() {

    }
}
