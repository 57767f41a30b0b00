/*
 * Adapts an Rx request that returns Response<T> to screen callbacks. onStart registers the
 * subscriber so the screen can dispose it. onNext splits each reply by its success flag. onError
 * turns each kind of error into one fixed user message.
 */
package com.lx.baselibrary.net

import cn.solvivan.android.models.Response
import cn.solvivan.android.net.ApiException
import com.google.gson.JsonSyntaxException
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.log
import io.reactivex.subscribers.DisposableSubscriber
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException

/**
 * Hands a successful reply's data to onSuccess; a failed reply or a transport error ends the
 * loading dialog and, when showError is set, is told to the user.
 */
abstract class BaseSubscriber<T>(private val manager: RequestManager, private val showError: Boolean) :
    DisposableSubscriber<Response<T>>() {

    abstract fun onSuccess(data: T)

    override fun onStart() {
        super.onStart()
        // Registering as the subscription starts means the screen holds the subscriber before any
        // reply arrives.
        manager.addDisposable(this)
    }

    override fun onNext(t: Response<T>) {
        manager.dismissLoading()
        log(this, "$t----data---->${t.data}---------success =${t.success}")
        // A reply with success false goes to onError as an ApiException with code -1 and the
        // server's message. It then gets the same loading and toast handling as a transport error.
        @Suppress("UNCHECKED_CAST")
        if (t.success) onSuccess(t.data as T) else onError(ApiException(-1, t.message))
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        manager.dismissLoading()
        // HTTP 401 gets its own login-expired text; every other HTTP code shares the server-error
        // text.
        val msg = when (e) {
            is JsonSyntaxException -> "数据解析出错！"
            is ConnectException, is SocketTimeoutException -> "网络异常，请检查您的网络状态！"
            is HttpException -> if (e.code() == 401) "登录信息已过期,请重新登录" else "服务器异常，请稍后重试！"
            is ApiException -> {
                e.handle()
                e.message
            }
            else -> "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."
        }
        if (showError) manager.showToast(msg)
    }

    override fun onComplete() {}
}
