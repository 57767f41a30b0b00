/*
 * Handles Response items from a reactive request stream tracked by a RequestManager. onStart
 * registers this subscriber with the manager, and each item or error hides the loading indicator.
 * Successful items go to onSuccess, while failed items and stream errors share onError, which
 * picks a message and shows it only when showError is true.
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

class ResponseSubscriber4 constructor(private val requestManager: RequestManager, private val showError: Boolean, private val onSuccess: (msg:String?, data:Any?) -> Unit): DisposableSubscriber<Response>() {
    override fun onNext(t: Response) {
        handleResponse(t)
    }


    override fun onStart() {
        // super.onStart requests an unbounded number of items before this subscriber is
        // registered.
        super.onStart()
        requestManager.addDisposable(this)
    }


    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        requestManager.hideLoading()
        var msg = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."

        // The first matching type sets the message; a null or unlisted error keeps the default
        // text.
        if (e is JsonSyntaxException) {
            msg = "数据解析出错！"
        } else if (e is ConnectException) {
            msg = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            msg = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {

            msg = "服务器异常，请稍后重试！"
            if(e.code() == 401){
                // A 401 status replaces the generic server message.
                msg = "登录信息已过期,请重新登录"
            }
        } else if (e is ApiException) {
            e.code
            msg = e.message!!
        }

        if(showError){
            requestManager.showMessage(msg)
        }

    }

    override fun onComplete() {}

    // Passes successful responses on; failed ones are turned into an ApiException
    fun handleResponse(response: Response){
        requestManager.hideLoading()
        LogUtils.log(this, "$response----data---->${response.data}---------success =${response.success}")
        if(response.success){
            onSuccess(response.message, response.data)
        }else{
            // Failed items reuse onError with code -1, so they get the same message handling as
            // stream errors.
            onError(ApiException(-1, response.message))
        }
    }


}
