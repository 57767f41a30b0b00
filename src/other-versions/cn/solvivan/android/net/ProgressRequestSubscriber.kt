/*
 * Handles Response<*> replies from an RxJava stream for a RequestManager. The subscriber registers
 * with the manager on start and dismisses loading on every outcome. A reply whose success flag is
 * true goes to onSuccess with its possibly null message. Failed replies and transport errors share
 * onError, which picks one text and shows it as a toast when showDialog is true.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.Response
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.log
import io.reactivex.subscribers.DisposableSubscriber
import java.net.ConnectException
import java.net.SocketTimeoutException
import com.google.gson.JsonSyntaxException
import retrofit2.HttpException

class ProgressRequestSubscriber(
    private val manager: RequestManager,
    private val showDialog: Boolean,
    private val onSuccess: (String?, Any?) -> Unit
) : DisposableSubscriber<Response<*>>() {


    override fun onNext(t: Response<*>) { //请求成功
        handleResponse(t)
    }

    override fun onStart() {
        // The base onStart requests an unbounded number of items, so without this call no onNext
        // would arrive.
        super.onStart()
        manager.addDisposable(this)
    }

    override fun onError(e: Throwable?) { // 请求失败
        e?.printStackTrace()
        var message = "抱歉,请求出错！开发人员拼命抢修中，请过一段时间打开重试或重新下载我们的安装包,感谢支持."

        manager.dismissLoading()
        // Only the first matching case runs. For example, a 500 HttpException gets the server
        // text, while a 401 gets the login-expired text, and a null e keeps the default.
        when (e) {
            is JsonSyntaxException -> message = "数据解析出错！"
            is ConnectException -> message = "网络异常，请检查您的网络状态！"
            is SocketTimeoutException -> message = "网络异常，请检查您的网络状态！"
            is HttpException -> {
                message = "服务器异常，请稍后重试！"
                if (e.code() == 401) message = "登录信息已过期,请重新登录"
            }
            is ApiException -> {
                e.handle()
                // The !! requires any ApiException reaching here to carry a non-null message.
                message = e.message!!
            }
        }

        if (showDialog) manager.showToast(message)
    }

    override fun onComplete() {
    }


    fun handleResponse(t: Response<*>) {
        manager.dismissLoading()
        log(this, "$t----data---->${t.data}---------success =${t.success}")
        if (t.success) {
            onSuccess(t.message, t.data)
        } else {
            // A reply with success false is routed through onError. The user then sees t.message,
            // and dismissLoading runs a second time.
            onError(ApiException(-1, t.message))
        }
    }
}
