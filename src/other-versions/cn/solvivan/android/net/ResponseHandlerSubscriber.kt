/*
 * Routes each Response from an RxJava Flowable either to a success callback or to a user-facing
 * error message. onStart registers the subscriber with the RequestManager, and onNext dismisses
 * loading and checks the success flag. Server-reported failures and stream errors both end in
 * onError, which picks a message by exception type.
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

class ResponseHandlerSubscriber(private val manager: RequestManager, private val showError: Boolean,
                                private val onSuccess: (message: String?, data: Any?) -> Unit
) : DisposableSubscriber<Response>() {
    override fun onStart() {
        super.onStart()
        manager?.addDisposable(this)
    }
    public override fun onComplete() {}
    public override fun onNext(response: Response) {
        manager?.dismissLoading()
        LogUtils.d(this, "$response----data---->${response.data}---------success =${response.success}")
        if (response.success) {
            onSuccess.invoke(response.message, response.data)
        } else {
            // A false success flag becomes an ApiException with code -1, so server-reported
            // failures reach the same message and display path as transport errors.
            onError(ApiException(-1, response.message))
        }
    }
    public override fun onError(e: Throwable?) {
        e?.printStackTrace()
        manager?.dismissLoading()
        var looerMsg = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if (e is JsonSyntaxException) {// 数据问题
            looerMsg = "数据解析出错！"
        } else if (e is ConnectException) {
            looerMsg = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            looerMsg = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {
            looerMsg = "服务器异常，请稍后重试！"
            val httpException: HttpException = e
            val code = httpException.code()
            // A 500, for example, keeps the server-error text, while a 401 switches to the
            // login-expired text.
            if (code == 401) {
                looerMsg = "登录信息已过期,请重新登录"
            }
        } else if (e is ApiException) {
            e.handle()
            looerMsg = e.message!!
        }
        // When showError is false, loading is still dismissed but no message appears.
        if (showError)
            manager?.showMessage(looerMsg)
    }
}
