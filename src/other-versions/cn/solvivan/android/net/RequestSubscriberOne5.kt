/*
 * Handles the result of one request that is delivered as a Response through an RxJava Flowable.
 * After registering itself for disposal, the subscriber gets the Response in onNext, ends the
 * request and either passes the message and data to the callback or raises an ApiException. That
 * exception reaches the same onError path as network and parsing failures, where the exception
 * type selects the text shown through the RequestManager.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.LogUtil
import io.reactivex.subscribers.DisposableSubscriber
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 *  @param showError:true显示错误信息，false不显示错误信息
 */
class RequestSubscriberOne5(private val requestManager: RequestManager, private val showError: Boolean,
                            private val callback: (String?, Any?) -> Unit) : DisposableSubscriber<Response>() {
    override fun onError(e: Throwable?) {
        e?.printStackTrace()
        requestManager.onRequestEnd()
        var errorMsg = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        if (e is JsonSyntaxException) {
            errorMsg = "数据解析出错！"
        } else if (e is ConnectException) {
            errorMsg = "网络异常，请检查您的网络状态！"
        } else if (e is SocketTimeoutException) {
            errorMsg = "网络异常，请检查您的网络状态！"
        } else if (e is HttpException) {
            errorMsg = "服务器异常，请稍后重试！"
            if (e.code() == 401) {
                errorMsg = "登录信息已过期,请重新登录"
            }
        } else if (e is ApiException) {
            //处理api异常
            e.handle()
            errorMsg = e.message!!
        }
        if (showError)
            requestManager.showErrorMessage(errorMsg)
    }

    override fun onStart() {
        super.onStart()
        // Registering here lets the RequestManager dispose this subscriber. super.onStart() runs
        // first because DisposableSubscriber requests items from upstream there, and without that
        // request no Response would arrive.
        requestManager.addDisposable(this)
    }

    override fun onComplete() {
    }

    override fun onNext(t: Response) {
        handleResponse(t)
    }

    private fun handleResponse(t: Response) {
        requestManager.onRequestEnd()
        LogUtil.log(this, "" + t.toString() + "----data---->" + t.data + "---------success =" + t.success)
        // A response that reports failure becomes an ApiException with code -1 and the server
        // message, so it gets the same message handling as a failed connection.
        if (t.success) {//调用成功
            callback.invoke(t.message, t.data)
        } else {
            /**
             * 抛给默认的onError()处理
             */
            onError(ApiException(-1, t.message))
        }
    }


}
