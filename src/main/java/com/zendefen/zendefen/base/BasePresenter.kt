/*
 * Holds the attached view for a presenter and collects Rx subscriptions. Detaching drops the view
 * and cancels every collected subscription together. checkViewAttached throws when no view is
 * attached.
 */
package com.zendefen.zendefen.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BasePresenter<T : IBaseView> : IPresenter<T> {

    var mRootView: T? = null
        private set

    private var compositeDisposable = CompositeDisposable()

    override fun attachView(mRootView: T) {
        this.mRootView = mRootView
    }

    override fun detachView() {
        mRootView = null
        // 页面销毁时取消还没回来的请求
        if (!compositeDisposable.isDisposed) {
            // clear cancels the collected subscriptions but keeps the container usable.
            // Subscriptions added after a later attachView are therefore still tracked.
            compositeDisposable.clear()
        }
    }

    private val isViewAttached: Boolean
        get() = mRootView != null

    fun checkViewAttached() {
        if (!isViewAttached) throw MvpViewNotAttachedException()
    }

    fun addSubscription(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    private class MvpViewNotAttachedException internal constructor() : RuntimeException("Please call IPresenter.attachView(IBaseView) before requesting data to the IPresenter")
}
