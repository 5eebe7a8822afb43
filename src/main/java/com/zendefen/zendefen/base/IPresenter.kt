/*
 * Attach and detach contract for presenters; V is contravariant, so presenters only consume views.
 */
package com.zendefen.zendefen.base

interface IPresenter<in V : IBaseView> {

    fun attachView(mRootView: V)

    fun detachView()
}
