/*
 * Presenter that requests a banner list for the given category values and a width and height
 * through a lazily created SplashModel, then passes the list to the attached view. The loading
 * indicator is dismissed on both success and error, errors are mapped by ExceptionHandle, and no
 * state is kept between calls.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.SplashContract
import com.zendefen.zendefen.mvp.model.SplashModel
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.ArrayList

class SplashPresenter : BasePresenter<SplashContract.View>(), SplashContract.Presenter {
    private val splashModel by lazy {
        SplashModel()
    }
    override fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int, width: Int, height: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        // The disposable is handed to addSubscription so it is tracked together with the
        // presenter's other subscriptions.
        val disposable: Disposable = splashModel.requestBannerData(category,qukuaibianhao,dan,width,height)
            .subscribe(
                Consumer<ArrayList<BannerBean>>() {
                    mRootView?.dismissLoading()
                    mRootView?.setBannerData(it)
                },
                Consumer<Throwable>() {
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            )
        addSubscription(disposable)
    }
}
