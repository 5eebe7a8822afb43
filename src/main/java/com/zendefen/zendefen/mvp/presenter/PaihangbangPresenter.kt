/*
 * Loads a paged list through PaihangbangModel. requestPaihangbanglistData fetches the first page
 * and stores the URL of the following page in nextPageUrl. loadMoreData then uses that URL. Each
 * successful load advances nextPageUrl, so loadMoreData must follow a successful first load to
 * fetch anything.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.PaihangbangContract
import com.zendefen.zendefen.mvp.model.PaihangbangModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class PaihangbangPresenter : BasePresenter<PaihangbangContract.View>(), PaihangbangContract.Presenter {

    private val model by lazy {
        PaihangbangModel()
    }

    /**
     * Stays null until a first-page or more-data response arrives with the view attached.
     */
    private var nextPageUrl: String? = null

    /**
     * Shows no loading state. If nextPageUrl is null the let block is skipped, disposable is null
     * and nothing is subscribed.
     */
    override fun loadMoreData() {
        val disposable = nextPageUrl?.let {
            model.loadMoreData(it).subscribe({ md ->
                mRootView?.apply {
                    // Next page is current_page plus one; a response with current_page 2 sets the
                    // URL to page=3.
                    nextPageUrl = "shiting/paihangbanglist?state=klsadseflaasdfasd121we223sch&page="+(md.current_page+1)
                    setMoreData(md.data)
                }
            }, {
                mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            })
        }

        if (disposable != null) {
            addSubscription(disposable)
        }
    }


    override fun requestPaihangbanglistData() {
        checkViewAttached()
        mRootView?.showLoading()
        //获取数据
        val disposable = model.requestPaihangbanglistData("",0,0)
            .subscribe({
                mRootView?.apply {
                    dismissLoading()
                    // Set before handing data to the view; current_page 1 makes the next URL end
                    // in page=2.
                    nextPageUrl = "shiting/paihangbanglist?state=klsadseflaasdfasd121we223sch&page="+(it.current_page+1)
                    setPaihangbanglistData(it!!)
                }
            },{
                mRootView?.apply {
                    dismissLoading()
                    showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                }
            })
        addSubscription(disposable)
    }
}
