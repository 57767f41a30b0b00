/*
 * A DisposableSubscriber that registers itself with the view on start, so the view can dispose it,
 * and closes the loading dialog on the first reply or error; onComplete does nothing.
 */
package cn.solvivan.android.ui

import com.lx.baselibrary.interfaces.BaseView
import io.reactivex.subscribers.DisposableSubscriber

/**
 * Hands each whole reply (its code and msg included) to onNext, which subclasses extend. The
 * loading dialog ends with the reply or the error; an error is told to the user when showError is
 * set.
 */
open class BaseOnSubscribe<T>(private val view: BaseView, private val showError: Boolean) : DisposableSubscriber<T>() {

    override fun onStart() {
        super.onStart()
        view.addDisposable(this)
    }

    override fun onNext(t: T) {
        view.dismissLoading()
    }

    /**
     * The toast text is fixed; t's message appears only in the stack trace.
     */
    override fun onError(t: Throwable) {
        t.printStackTrace()
        view.dismissLoading()
        if (showError) view.showToast("网络异常，请检查您的网络状态！")
    }

    override fun onComplete() {}
}
