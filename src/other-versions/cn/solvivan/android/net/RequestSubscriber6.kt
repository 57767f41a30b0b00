/*
 * Handles each Response emitted by a stream in handleResponse. A successful response forwards its
 * message and data to onSuccess, and an unsuccessful one is rethrown into onError as an
 * ApiException. onError turns network, parsing, HTTP and API failures into fixed toast texts, and
 * shows them only if showError was requested at construction.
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

class RequestSubscriber6(
    private val manager: RequestManager,
    private val showError: Boolean,
    private val onSuccess: (msg: String?, data: Any?) -> Unit
) : DisposableSubscriber<Response<Any>>() {

    override fun onStart() {
        super.onStart()
        // Registration happens once per subscription, before the first onNext, so the manager can
        // dispose it.
        manager.addDisposable(this)
    }

    override fun onNext(t: Response<Any>) {
        handleResponse(t)
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        // Dismissed first, so the loading indicator closes even when showError is false.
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

    override fun onComplete() {

    }

    /**
     * Runs for each item from onNext, and dismissLoading comes first so the indicator closes on
     * both branches.
     */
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
