/*
 * Holds Kotlin extension helpers for Rx network calls, exported to Java under the class name
 * RxExtentionsKt. isMember runs a block only when a flag stored through SpUtils is set. Both
 * private request overloads pass a Flowable of Response through BaseExtensions.applySchedulers and
 * subscribe to the result. The first uses an inline subscriber that registers with the
 * RequestManager, finishes the request on every outcome, and toasts a message chosen by error
 * type. The second uses a CodedResultSubscriber, which also receives an error callback taking a
 * status and a message.
 */
@file:JvmName("RxExtentionsKt")

package cn.solvivan.android.net

import android.text.TextUtils
import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import cn.solvivan.android.net.RequestManager
import com.lx.baselibrary.BaseExtensions
import com.lx.baselibrary.utils.SpUtils
import io.reactivex.Flowable
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import retrofit2.HttpException

fun Any.isMember(next:()->Unit){

    val memberInfo=SpUtils.factory().getString2("isMember")
    // TextUtils.equals tolerates null, so a missing flag or any value other than "1" skips next
    // silently.
    if (TextUtils.equals("1",memberInfo)){
        next()
    }
}

/**
 * 自定义返回回调
 * @self this
 * @requestManager 参数：请求控制器
 * @success 参数：数据集 成功回调
 */
private fun <O, I : Response<O>> Flowable<I>.request(
        requestManager: RequestManager,
        showToast: Boolean = true,
        success: (String?, O) -> Unit
) {
    BaseExtensions.applySchedulers(this)
            .subscribe(object : DisposableSubscriber<I>() {
                override fun onNext(t: I) {
                    handleResponse(t)
                }

                override fun onStart() {
                    super.onStart()
                    requestManager?.addDisposable(this)
                }

                override fun onError(t: Throwable?) {
                    t?.printStackTrace()
                    requestManager?.finishRequest()
                    var msg0 = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
                    if(t is JsonSyntaxException){
                        msg0 = "数据解析出错！"
                    } else if(t is ConnectException){
                        msg0 = "网络异常，请检查您的网络状态！"
                    } else if(t is SocketTimeoutException){
                        msg0 = "网络异常，请检查您的网络状态！"
                    } else if(t is HttpException){
                        msg0 = "服务器异常，请稍后重试！"

                        // Only status 401 gets the login-expired text.
                        if (t.code() == 401) {
                            msg0 = "登录信息已过期,请重新登录"
                        }
                    } else if(t is ApiException){
                        t.code
                        msg0 = t.message!!
                    }
                    // showToast defaults to true, so callers must pass false to suppress the
                    // message.
                    if (showToast)
                    requestManager.showToast(msg0)
                }

                override fun onComplete() {
                }

                fun handleResponse(response: I) {
                    requestManager?.finishRequest()
                    BaseExtensions.log(this,"$response----data---->${response.data}---------success =${response.success}")
                    if (response.success) {
                        success(response.message,response.data)
                    } else {
                        // A response with success false becomes ApiException(-1, message), so
                        // onError shows the server's message when showToast is set.
                        onError(ApiException(-1, response.message))
                    }
                }
            })


}



/**
 * 自定义返回回调
 * @self this
 * @requestManager 参数：请求控制器
 * @success 参数：数据集 成功回调
 * @error 参数：状态码和信息 失败回调
 */
private fun <O, I : Response<O>> Flowable<I>.request(
        requestManager: RequestManager,
        showToast: Boolean = true,
        success: (String?, O) -> Unit,
        error: (status: Int, message: String?) -> Unit
) {
    BaseExtensions.applySchedulers(this)
            .subscribe(CodedResultSubscriber(requestManager, error, showToast, success))
}
