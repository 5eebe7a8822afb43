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
    override fun requestBannerData(lang: Int, ysid: Int, systemtype: Int, kuanzhanweb: Int, shebeiweb: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = splashModel.requestBannerData(lang,ysid,systemtype,kuanzhanweb,shebeiweb)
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
