/*
 * Takes each Response from an RxJava Flowable and turns it into either a success callback or a
 * message for the user. onStart registers the subscriber with the RequestManager, and onNext hands
 * each response to handleResponse. A response whose success flag is false is sent into onError as
 * an ApiException with code -1, so business failures and transport failures share one message
 * path. Every path through onNext or onError first calls dismissLoading on the RequestManager.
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

/**
 * info：请求结果订阅者，处理响应并按需提示错误信息
 */
class ApiSubscriberO constructor(private val requestManager: RequestManager,
                                 private val showError: Boolean,
                                 private val onSuccess: (message: String?, data: Any?) -> Unit) :
        DisposableSubscriber<Response<*>>() {

    override fun onNext(t: Response<*>) {
        handleResponse(t)
    }

    override fun onStart() {
        super.onStart()
        // The subscriber is itself a Disposable and is registered with requestManager here, after
        // DisposableSubscriber's own start logic runs.
        requestManager.addDisposable(this)
    }


    override fun onComplete() {

    }

    override fun onError(e: Throwable?) {

        e?.printStackTrace()
        requestManager.dismissLoading()
        // This generic fallback remains for a null error or any throwable type not matched below.
        var error = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if (e is JsonSyntaxException) {
            error = "数据解析出错！"
        } else if (e is ConnectException) {
            error = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            error = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {

            error = "服务器异常，请稍后重试！"
            val exception = e as HttpException

            // A 401 replaces the server-error text with the login-expired text, while any other
            // HTTP code, for example 500, keeps the server-error text.
            if (exception.code() == 401) {
                error = "登录信息已过期,请重新登录"
            }

        } else if (e is ApiException) {
            e.handle()
            // The shown text is the exception's own message, which for failures created in
            // handleResponse is response.message.
            error = e.message!!
        }

        // With showError false only the display is skipped; ApiException.handle() still runs.
        if (showError) {
            requestManager.showToast(error)
        }
    }

    private fun handleResponse(response: Response<*>) {
        requestManager.dismissLoading()
        log(this, "$response----data---->${response.data}---------success =${response.success}")
        if (response.success) {
            onSuccess(response.message,response.data)
        } else { //业务返回失败,转为错误处理
            // Calling onError directly means dismissLoading runs again there.
            onError(ApiException(-1, response.message))
        }

    }
}
