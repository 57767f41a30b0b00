/*
 * onFirstVisibleToUser runs once per created view, when the view exists, the visibility hint is
 * true and the fragment is not hidden. Each of the three callbacks that can change one of these
 * conditions checks them again. shown is reset in onDestroyView, so a rebuilt view loads again.
 * Subscriptions live until onDestroy, longer than the view.
 */
package com.lx.baselibrary

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lx.baselibrary.interfaces.BaseView
import com.lx.baselibrary.interfaces.RequestManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A page whose content is set up the first time it is shown to the user, whether as a pager page or
 * as a tab that is hidden and shown. Loading dialog and toasts go through the hosting BaseActivity.
 */
abstract class BaseFragment : Fragment(), BaseView, RequestManager {

    private val disposables = CompositeDisposable()
    /**
     * True once onFirstVisibleToUser has run for the current view.
     */
    private var shown = false

    abstract fun contentViewId(): Int

    abstract fun onFirstVisibleToUser()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(contentViewId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkFirstVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        checkFirstVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        checkFirstVisible()
    }

    private fun checkFirstVisible() {
        // userVisibleHint is true by default outside a pager, so a plain tab qualifies as soon as
        // its view exists and it is not hidden.
        if (!shown && view != null && userVisibleHint && !isHidden) {
            shown = true
            onFirstVisibleToUser()
        }
    }

    /**
     * Outside a BaseActivity, this method and the next two do nothing.
     */
    fun showLoading(msg: String = "加载中...", cancelable: Boolean = true) {
        (activity as? BaseActivity)?.showLoading(msg, cancelable)
    }

    override fun dismissLoading() {
        (activity as? BaseActivity)?.dismissLoading()
    }

    override fun showToast(msg: String?) {
        (activity as? BaseActivity)?.showToast(msg)
    }

    override fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroyView() {
        shown = false
        super.onDestroyView()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
