/*
 * Screens call showLoading and dismissLoading around requests, showToast for messages, and
 * addDisposable to tie each subscription to the screen. One dialog is built on first use and
 * reused for every loading call. onDestroy dismisses the dialog and clears all subscriptions, so
 * no answer is handled after the screen is gone.
 */
package com.lx.baselibrary

import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDialog
import android.widget.TextView
import android.widget.Toast
import com.lx.baselibrary.interfaces.BaseView
import com.lx.baselibrary.interfaces.RequestManager
import com.lx.baselibrary.utils.SpUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Base of the party app's screens: a loading dialog, toasts, and the requests started here, which
 * are disposed when the screen is destroyed.
 */
open class BaseActivity : AppCompatActivity(), BaseView, RequestManager {

    private val disposables = CompositeDisposable()
    private var loading: AppCompatDialog? = null

    fun showLoading(msg: String = "加载中...", cancelable: Boolean = true) {
        // The existing dialog is reused, so repeated calls update its text and cancelable flag
        // instead of stacking dialogs.
        val dialog = loading ?: AppCompatDialog(this).apply { setContentView(R.layout.base_loading_dialog) }
        loading = dialog
        dialog.findViewById<TextView>(R.id.tv_loading_msg)?.text = msg
        dialog.setCancelable(cancelable)
        // Not shown once the activity is finishing, because its window is going away.
        if (!isFinishing) dialog.show()
    }

    override fun dismissLoading() {
        loading?.dismiss()
    }

    override fun showToast(msg: String?) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun defaultAvatar(): String = SpUtils.getInstance().getString("avatar")

    fun defaultNickname(): String = SpUtils.getInstance().getString("userNick")

    override fun onDestroy() {
        dismissLoading()
        // clear disposes every subscription added so far, and the container stays usable.
        disposables.clear()
        super.onDestroy()
    }
}
