/*
 * Handles Response emissions from an RxJava stream and shows feedback through a RequestManager.
 * handleResponse hides loading, logs the response, and then calls onSuccess with message and data,
 * or onError with an ApiException(-1, message) when success is false. onError hides loading, maps
 * the throwable's type to a message, and shows it only when showError is true. Routing failed
 * responses through onError means they are handled like any other error.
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

/**
 * 统一请求回调
 */
class RequestSubscriber44(private val manager: RequestManager, private val showError: Boolean, private val onSuccess: (String?, Any?) -> Unit
) : DisposableSubscriber<Response>() {

    /**
     * The super call keeps the default unbounded request, so the stream delivers items;
     * addDisposable registers this subscriber with the manager for disposal.
     */
    override fun onStart() {
        super.onStart()
        manager.addDisposable(this)
    }

    override fun onComplete() {
    }

    override fun onNext(response: Response) {
        handleResponse(response)
    }

    override fun onError(throwable1: Throwable?) {
        throwable1?.printStackTrace()
        manager.hideLoading()
        var message = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        // Only the first matching type applies; a null throwable or any unlisted type keeps the
        // generic text.
        when (throwable1) {
            is JsonSyntaxException -> {
                message = "数据解析出错！"
            }
            is ConnectException -> { //网络无法连通通知用户
                message = "网络异常，请检查您的网络状态！"
            }
            is SocketTimeoutException -> { //超时通知用户
                message = "网络异常，请检查您的网络状态！"
            }
            is HttpException -> { //http异常通知用户
                message = "服务器异常，请稍后重试！"
                // Status 401 alone maps to the login-expired message; any other code keeps the
                // server-error text.
                if (401 == throwable1.code()) {
                    message = "登录信息已过期,请重新登录"
                }
            }
            is ApiException -> { //处理统一的Api异常
                throwable1.handle()
                message = throwable1.message!!
            }
        }
        if (showError) manager.showMessage(message)
    }

    fun handleResponse(response: Response) {
        manager.hideLoading()
        LogUtils.log(
                this, response.toString()
                + "----data---->" + response.data
                + "---------success =" + response.success
        )
        if (response.success) {
            onSuccess(response.message, response.data)
        } else {
            onError(ApiException(-1, response.message))
        }
    }
}
