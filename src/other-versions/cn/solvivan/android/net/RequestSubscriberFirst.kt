/*
 * Turns each Response into UI feedback: handleResponse hides the loading indicator, then hands
 * message and data to onSuccess or routes a failed response to onError as an ApiException. onError
 * picks a user message by exception type and toasts it only when showError is true.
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

class RequestSubscriberFirst(private val requestManager: RequestManager, private val showError: Boolean,
                             private val onSuccess: ((String?, Any?) -> Unit)
)
    : DisposableSubscriber<Response>() {

    override fun onStart() {
        // The base onStart requests Long.MAX_VALUE items, so without this call no Response would
        // be delivered.
        super.onStart()
        requestManager.addDisposable(this)
    }

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        //隐藏提示框
        requestManager.hideLoading()
        var errorMsg: String = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        // The when takes the first matching type; any other throwable, or a null one, keeps the
        // default message.
        when (e) {
            is JsonSyntaxException -> {
                errorMsg = "数据解析出错！"
            }
            is ConnectException -> {
                errorMsg = "网络异常，请检查您的网络状态！"
            }
            is SocketTimeoutException -> {
                errorMsg = "网络异常，请检查您的网络状态！"
            }
            is HttpException -> {
                errorMsg = "服务器异常，请稍后重试！"
                // A 401 status replaces the generic server message with the login-expired one.
                if (e.code() == 401) {
                    errorMsg = "登录信息已过期,请重新登录"
                }
            }
            is ApiException -> {
                e.printError()
                errorMsg = e.message!!
            }
        }
        if (showError) {
            requestManager.showToast(errorMsg)
        }
    }

    fun handleResponse(t: Response) {
        requestManager.hideLoading()
        LogUtils.log(this, t.toString() + "----data---->" + t.data + "---------success =" + t.success)
        if (t.success) {
            onSuccess(t.message, t.data)
        } else {
            // Example: success=false with message "bad" becomes ApiException(-1, "bad"), so
            // onError shows "bad" when showError is true.
            onError(ApiException(-1, t.message))
        }
    }
}
