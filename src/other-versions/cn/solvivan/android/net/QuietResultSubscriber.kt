/*
 * Passes each Response item to onSuccess when its success flag is set. Otherwise, and on any
 * stream error, it only maps the failure to a user-facing message and shows it when showToast is
 * true, with no failure callback to the caller. The subscriber is registered with the
 * RequestManager in onStart, and loading is dismissed on every result.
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

class QuietResultSubscriber(private val manager: RequestManager, private val showToast: Boolean, private val onSuccess: (message: String?, data: Any?) -> Unit) : DisposableSubscriber<Response<*>>() {

    override fun onStart() {
        // This keeps the base request for an unbounded amount; without it, no items arrive.
        super.onStart()
        manager.addDisposable(this)
    }

    public override fun onNext(response: Response<*>) {
        handleResponse(response)
    }

    override fun onError(e: Throwable?) {
        var message: String = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        e?.printStackTrace()
        manager.dismissLoading()
        // A null or unmatched throwable keeps the generic text. A 401 HttpException gets its own
        // message, and any other HTTP status gets the server-error one.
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
                e.code
                message = e.message!!
            }
        }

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
            // A failed response reuses onError, so it follows the same message mapping and toast
            // rule as stream errors.
            onError(ApiException(-1, response.message))
        }
    }


    override fun onComplete() {

    }
}
