/*
 * Loads a paged list of cards through WeiboZongHeModel for the attached view. The first request
 * stores containerid and q and sets the next page one past the requested page. Load-more calls
 * reuse those stored values, so requestWeiboZongHeData has to run first.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.WeiboZongHeContract
import com.zendefen.zendefen.mvp.model.WeiboZongHeModel
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboZongHeBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class WeiboZongHePresenter : BasePresenter<WeiboZongHeContract.View>(), WeiboZongHeContract.Presenter {

    private val weiboZongHeModel: WeiboZongHeModel by lazy { WeiboZongHeModel() }

    //请求参数
    private var containerid = ""

    private var q = ""

    //页码
    private var nextPage: Int = 0

    private var jinxingjieshu: String? = null


    override fun requestWeiboZongHeData(containerid: String, q: String, page: Int) {

        this.containerid = containerid
        this.q = q
        // The next page is set before the request completes, so a later load-more uses it even if
        // this first request fails.
        this.nextPage = page + 1
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = weiboZongHeModel.requestWeiboZongHeData(containerid, q, page).subscribe(Consumer { it: WeiboZongHeBean ->
            mRootView?.run {
                dismissLoading()
                // The whole cards list of the response goes to the view, not the group of a single
                // card.
                setWeiboZongHeData(it.data.cards)
            }
        }, Consumer { throwable:Throwable ->
            mRootView?.run {
                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun requestWeiboZongHeDatamore() {
        val disposable = weiboZongHeModel.requestWeiboZongHeData(containerid, q, nextPage).subscribe(Consumer { it: WeiboZongHeBean ->
            mRootView?.run {
                // The page advances only on success while a view is attached; after a failure the
                // same page is requested again.
                nextPage+=1
                setWeiboZongHeDatamore(it.data.cards)
            }
        }, Consumer { throwable:Throwable ->
            mRootView?.run {
                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
            }
        })
        if (disposable != null) {
            addSubscription(disposable)
        }
    }

}
