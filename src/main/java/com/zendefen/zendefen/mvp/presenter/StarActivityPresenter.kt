/*
 * Presenter that sends three independent requests through one lazily created StarLeibieModel: a
 * category list, a followed-star list for a uid and password, and an update of followed stars from
 * a starids string. Each method shows loading, subscribes, forwards the result or an
 * ExceptionHandle-mapped error to the attached view, and registers the disposable with
 * addSubscription. No state is kept between calls, so they can be made in any order.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.mvp.contract.StarActivityContract
import com.zendefen.zendefen.mvp.model.StarLeibieModel
import com.zendefen.zendefen.mvp.model.bean.StarGuanzhuListBean
import com.zendefen.zendefen.mvp.model.bean.StarLeibieBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.ArrayList

class StarActivityPresenter : BasePresenter<StarActivityContract.View>() , StarActivityContract.Presenter {
    private val starLeibieModel by lazy {
        StarLeibieModel()
    }

    override fun getStarLeibieData() {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = starLeibieModel.getStarLeibieData()
            .subscribe(Consumer<ArrayList<StarLeibieBean>>() {
                mRootView?.dismissLoading()
                mRootView?.showStarLeibie(it)
            },Consumer<Throwable>() {
                mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            })
        addSubscription(disposable)
    }

    override fun requestStarGuanzhuList(uid: Long, password: String) {
        checkViewAttached()
        // The loading indicator is shown only if a view is attached at this point.
        mRootView?.let {
            checkViewAttached()
            it.showLoading()
        }
        val disposable: Disposable = starLeibieModel.requestStarGuanzhuList(uid,password)
            .subscribe(Consumer<StarGuanzhuListBean>() {
                mRootView?.dismissLoading()
                // Only the list field of the response reaches the view.
                mRootView?.setStarGuanzhuList(it.list)
            },Consumer<Throwable>() {
                mRootView?.dismissLoading()
                mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            })
        addSubscription(disposable)
    }

    override fun updateGuanzhu(starids: String, uid: Long, password: String) {
        checkViewAttached()
        mRootView?.let {
            checkViewAttached()
            it.showLoading()
        }
        val disposable: Disposable = starLeibieModel.requestUpdateGuanzhu(
            starids,
            uid,
            password
        )
            .subscribe(Consumer<ApiResult>() {
                mRootView?.dismissLoading()
                // The whole ApiResult is passed on, so reading success or failure from it is left
                // to the view.
                mRootView?.setUpdateGuanzhuRes(it)
            },Consumer<Throwable>() {
                mRootView?.dismissLoading()
                mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            })
        addSubscription(disposable)

    }

}
