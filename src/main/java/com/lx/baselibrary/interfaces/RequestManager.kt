/*
 * Lets BaseSubscriber report back to a screen without knowing its class.
 */
package com.lx.baselibrary.interfaces

import io.reactivex.disposables.Disposable

/**
 * What a request's subscriber asks of the screen that started it: keep the request so it is
 * disposed with the screen, hide the loading dialog, show a message.
 */
interface RequestManager {
    fun addDisposable(disposable: Disposable)
    fun dismissLoading()
    fun showToast(msg: String?)
}
