/*
 * Loads a paged list of card groups through WeiboHuaTiModel for the attached view. The first
 * request stores containerid, q and t and sets the next page one past the requested page. Each
 * load-more call reuses those stored parameters and advances the page only after a successful
 * response, so requestWeiboHuaTiData has to run first.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.WeiboHuaTiContract
import com.zendefen.zendefen.mvp.model.WeiboHuaTiModel
import com.zendefen.zendefen.mvp.model.bean.weibo.WeiboHuaTiBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer

class WeiboHuaTiPresenter : BasePresenter<WeiboHuaTiContract.View>(), WeiboHuaTiContract.Presenter {

    private val weiboHuaTiModel: WeiboHuaTiModel by lazy { WeiboHuaTiModel() }

    //请求参数
    private var containerid = ""

    private var q = ""

    private var t = 0

    //页码
    private var nextPage: Int = 0

    private var jinxingjieshu: String? = null


    override fun requestWeiboHuaTiData(containerid: String, q: String, t: Int, page: Int) {
        this.containerid = containerid
        this.q = q
        this.t = t
        // Example: a first call with page 1 makes the following load-more calls request page 2,
        // then page 3.
        this.nextPage = page + 1
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = weiboHuaTiModel.requestWeiboHuaTiData(containerid, q, t, page).subscribe(Consumer { it: WeiboHuaTiBean ->
            mRootView?.run {
                dismissLoading()
                // Only the card group of the first card in the response is passed to the view.
                setWeiboHuaTiData(it.data.cards[0].card_group)
            }
        }, Consumer { throwable:Throwable ->
            mRootView?.run {
                showError(ExceptionHandle.handleException(throwable), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun requestWeiboHuaTiDatamore() {
        val disposable = weiboHuaTiModel.requestWeiboHuaTiData(containerid, q, t, nextPage).subscribe(Consumer { it: WeiboHuaTiBean ->
            mRootView?.run {
                // This increment sits inside the view block. A failed request, or one that returns
                // while no view is attached, leaves the page unchanged, so the next call asks for
                // the same page again.
                nextPage+=1
                setWeiboHuaTiDatamore(it.data.cards[0].card_group)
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
