/*
 * Receives Response items from an RxJava Flowable and turns each outcome into UI feedback through
 * RequestManager. onStart registers the subscriber with the manager; every onNext goes to
 * handleResponse, which hides loading and either hands message and data to onSuccess or routes a
 * failure into onError. onError hides loading, picks a user-facing message by throwable type and
 * shows it only when showError is true.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.LogUtils
import io.reactivex.subscribers.DisposableSubscriber
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * 请求订阅者：成功时回调 message 与 data，失败时通过 RequestManager 提示错误信息
 */
class ResponseSubscriber42(private val requestManager: RequestManager,
                           private val showError: Boolean,
                           private val onSuccess: ((message: String?, data: Any?) -> Unit)) : DisposableSubscriber<Response>() {

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onStart() {
        super.onStart()
        // Registered with the manager so it can dispose this subscriber along with its other
        // requests.
        requestManager.addDisposable(this)
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        requestManager.dismissLoading()
        var errorMsg = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if (e is JsonSyntaxException) {
            errorMsg = "数据解析出错！"
        } else if (e is ConnectException) {
            errorMsg = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            errorMsg = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {
            errorMsg = "服务器异常，请稍后重试！"
            //登录过期
            if (e.code() == 401) {
                errorMsg = "登录信息已过期,请重新登录"
            }

        } else if (e is ApiException) {
            e.log()
            errorMsg = e.message!!
        }

        if (showError)
            requestManager.showError(errorMsg)
    }

    override fun onComplete() {
    }

    fun handleResponse(response: Response) {
        requestManager.dismissLoading()
        LogUtils.log(this, "$response" + "----data---->" + response.data + "---------success =" + response.success)

        // A false success flag becomes an ApiException carrying the server message, which onError
        // then shows.
        if (response.success)
            onSuccess(response.message, response.data)
        else onError(ApiException(-1, response.message));

    }


}
