/*
 * Receives Response wrappers from a reactive stream and routes each through handleResponse, which
 * dismisses the loading indicator. It then calls onSuccess with the message and data, or wraps a
 * failed response in an ApiException and passes it to onError. onError chooses a toast text by
 * exception type and shows it only when showError is set.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.log
import com.lx.baselibrary.interfaces.RequestManager
import io.reactivex.subscribers.DisposableSubscriber
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

class RequestSubscriber35(
    private val manager: RequestManager,
    private val showError: Boolean,
    private val onSuccess: (msg: String?, data: Any?) -> Unit
) : DisposableSubscriber<Response<Any>>() {

    override fun onStart() {
        super.onStart()
        // Adding itself to the manager at start lets the caller cancel the subscription before it
        // finishes.
        manager.addDisposable(this)
    }

    override fun onNext(t: Response<Any>) {
        handleResponse(t)
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        manager.dismissLoading()
        var error = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if (e is JsonSyntaxException) {
            error = "数据解析出错！"
        } else if (e is ConnectException) {
            error = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            error = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {
            error = "服务器异常，请稍后重试！"
            // A 401 status swaps the generic server text for a re-login prompt.
            if (e.code() == 401) {
                error = "登录信息已过期,请重新登录"
            }
        } else if (e is ApiException) {
            e.handle()
            error = e.message!!
        }
        if (showError)
            manager.showToast(error)

    }

    /**
     * Left empty, because loading is already dismissed in handleResponse or onError.
     */
    override fun onComplete() {

    }

    fun handleResponse(t: Response<Any>) {
        manager.dismissLoading()
        log(this, t.toString() + "----data---->" + t.data +"---------success ="+t.success)

        if (t.success){
            onSuccess.invoke(t.message,t.data)
        }else{
            onError(ApiException(-1,t.message))
        }
    }
}
