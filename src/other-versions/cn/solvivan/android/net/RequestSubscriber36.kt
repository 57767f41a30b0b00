/*
 * Subscribes to a stream of Response objects and routes each one to a success callback or a
 * user-facing error. onStart registers the subscriber with the RequestManager so it can be
 * disposed. Each emitted Response then goes through handleResponse, which calls onRequestFinish
 * and then either passes the message and data to onSuccess or turns the failure into an
 * ApiException handed to onError. onError picks a message by exception type and shows it only when
 * showError is true.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.LogUtil
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

class RequestSubscriber36(private val requestManager: RequestManager, private val showError: Boolean, private val onSuccess: (String?, Any?) -> Unit) : DisposableSubscriber<Response>() {

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onComplete() {

    }

    override fun onStart() {
        super.onStart()
        requestManager.addDisposable(this)
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        requestManager.onRequestFinish()
        // This default message stays when e is null or of a type that no branch below matches,
        // since each is check fails on null.
        var error: String = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if (e is JsonSyntaxException) {
            error = "数据解析出错！"
        } else if (e is ConnectException) {
            error = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            error = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {
            error = "服务器异常，请稍后重试！"
            if (e.code() == 401) {
                //如果code是401，需要重新登录
                error = "登录信息已过期,请重新登录"
            }
        } else if (e is ApiException) {
            e.handle()
            error = e.message!!
        }
        if (showError) {
            requestManager.showErrorMessage(error)
        }
    }

    fun handleResponse(response: Response) {
        requestManager.onRequestFinish()
        LogUtil.log(this, "$response" + "----data---->" + "${response.data}" + "---------success =" + "${response.success}")
        if (response.success) {
            onSuccess(response.message, response.data)
        } else {
            onError(ApiException(-1, response.message))
        }
    }
}
