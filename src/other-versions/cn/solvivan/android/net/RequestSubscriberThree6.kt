/*
 * Handles one RxJava Response stream. onStart registers the subscriber with the RequestManager.
 * onNext hides loading, then either passes message and data to onSuccess or sends a failed
 * response into onError. onError turns the throwable's type into a user-facing message and shows
 * it as a toast only when showError is set.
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

/**
 * 自定义subscribe,只处理正常请求成功的结果和错误时的
 */
class RequestSubscriberThree6(
        private val manager: RequestManager,
        private val showError: Boolean,
        private val onSuccess: (code: String?, data: Any?) -> Unit
) : DisposableSubscriber<Response>() {

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        manager.hideLoading()
        var errorMsg = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        // The branches are tested in order and the first match wins; a null or unrecognized
        // throwable keeps the default message.
        e?.let {
            if (e is JsonSyntaxException) {
                errorMsg = "数据解析出错！"
            } else if (it is ConnectException) {
                errorMsg = "网络异常，请检查您的网络状态！"
            } else if (it is SocketTimeoutException) {
                errorMsg = "网络异常，请检查您的网络状态！"
            } else if (it is HttpException) {
                errorMsg = "服务器异常，请稍后重试！"
                // For example, an HttpException with code 401 shows the login-expired message
                // instead of the generic server one.
                if (it.code() == 401) {
                    errorMsg = "登录信息已过期,请重新登录"
                }
            } else if (e is ApiException) {
                e.report()
                errorMsg = e.message!!
            }
        }
        if (showError) {
            manager.showToast(errorMsg)
        }
    }

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onStart() {
        // The base onStart requests an unbounded amount, which is needed before anything is
        // delivered.
        super.onStart()
        manager.addSubscription(this)
    }

    fun handleResponse(response: Response) {
        manager.hideLoading()
        LogUtil.log(this, "$response----data---->${response.data}---------success =${response.success}")
        if (response.success) {
            onSuccess.invoke(response.message, response.data)
        } else {
            // Server-side failures reuse the error path with code -1, so they land in the
            // ApiException branch.
            onError(ApiException(-1, response.message))
        }
    }

    override fun onComplete() {
    }
}
