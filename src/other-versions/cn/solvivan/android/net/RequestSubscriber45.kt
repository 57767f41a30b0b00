/*
 * Subscribes to Response wrappers and sends each through handleResponse, which closes the loading
 * indicator before branching on the success flag. On success, the message and data go to
 * onSuccess. Otherwise, an ApiException built from the response flows into onError, which maps
 * exception types to toast texts and shows one only when showError is true.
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

class RequestSubscriber45(
    private val manager: RequestManager,
    private val showError: Boolean,
    private val onSuccess: (msg: String?, data: Any?) -> Unit
) : DisposableSubscriber<Response<Any>>() {

    override fun onStart() {
        super.onStart()
        // Handing this subscriber to the manager at start allows the request to be disposed from
        // outside.
        manager.addDisposable(this)
    }

    override fun onNext(t: Response<Any>) {
        handleResponse(t)
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        manager.dismissLoading()
        // Used when e is null or when none of the branches below match it.
        var error = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if (e is JsonSyntaxException) {
            error = "数据解析出错！"
        } else if (e is ConnectException) {
            error = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            error = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {
            error = "服务器异常，请稍后重试！"
            if (e.code() == 401) {
                error = "登录信息已过期,请重新登录"
            }
        } else if (e is ApiException) {
            // handle runs before the message is taken.
            e.handle()
            error = e.message!!
        }
        if (showError)
            manager.showToast(error)

    }

    override fun onComplete() {

    }

    fun handleResponse(t: Response<Any>) {
        manager.dismissLoading()
        log(this, t.toString() + "----data---->" + t.data +"---------success ="+t.success)

        if (t.success){
            onSuccess.invoke(t.message,t.data)
        }else{
            // An unsuccessful response enters onError as an ApiException with code -1, so its
            // handle call and message drive the toast.
            onError(ApiException(-1,t.message))
        }
    }
}
