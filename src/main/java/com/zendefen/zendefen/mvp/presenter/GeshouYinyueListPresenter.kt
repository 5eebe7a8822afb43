/*
 * Presenter that loads two paged lists, one through ShitingModel and one through ZhuanjiModel, and
 * passes each page to the attached view. A request method saves its filter values, shows loading,
 * subscribes to the model, and on success stores the address of the next page, built from
 * current_page + 1 and the saved filters. The matching load-more method follows that stored
 * address and then replaces it with the one after it. So a load-more call does nothing until the
 * first request for that list has succeeded. Every subscription is registered through
 * addSubscription.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.GeshouYinyueListContract
import com.zendefen.zendefen.mvp.model.ShitingModel
import com.zendefen.zendefen.mvp.model.ZhuanjiModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class GeshouYinyueListPresenter : BasePresenter<GeshouYinyueListContract.View>(), GeshouYinyueListContract.Presenter {

    /**
     * Created on first use and serves both the first page of this list and the later pages.
     */
    private val shitingModel : ShitingModel by lazy { ShitingModel() }

    private val model : ZhuanjiModel by lazy { ZhuanjiModel() }

    /**
     * Stays null until requestShitinglistData succeeds, and loadMoreData skips its call while it
     * is null.
     */
    private var nextPageUrl: String? = null

    /**
     * Holds the next album-list page address, following the same null rule for
     * loadMoreDataZhuanji.
     */
    private var nextPageUrlZhuanji: String? = null


    /**
     * These filter fields are saved by the request methods so that page addresses built later
     * reuse the same filters.
     */
    private var searchword="";

    private var zhuanji_id=0

    private var geshou_id=0

    private var gedan_id=0

    private var paihangbang_id=0


    override fun loadMoreData() {
        // When nextPageUrl is null, let skips the request and disposable is null, so nothing is
        // registered below.
        val disposable = nextPageUrl?.let {
            shitingModel.loadMoreData(it).subscribe({ bean ->
                mRootView?.apply {
                    // The address is rebuilt from the saved fields. For example, if the returned
                    // current_page is 2, the next address asks for page=3 with the same
                    // searchword, zhuanji_id, geshou_id and gedan_id.
                    nextPageUrl = "shiting/shitinglist?state=klsadseflaasdfasd121we223sch&page=" + (bean.current_page + 1) + "&searchword=" + searchword + "&zhuanji_id=" + zhuanji_id + "&geshou_id=" + geshou_id + "&gedan_id=" + gedan_id
                    setMoreData(bean.data)
                }
            }, { e ->
                mRootView?.showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
            })
        }
        if (disposable != null) {
            addSubscription(disposable)
        }


    }


    override fun loadMoreDataZhuanji() {
        val disposable = nextPageUrlZhuanji?.let {
            model.loadMoreData(it).subscribe({ bean ->
                mRootView?.apply {
                    // Unlike the first list, this address carries no zhuanji_id and puts page
                    // last.
                    nextPageUrlZhuanji = "shiting/zhuanjilist?state=klsadseflaasdfasd121we223sch" + "&searchword=" + searchword + "&geshou_id=" + geshou_id + "&gedan_id=" + gedan_id + "&page=" + (bean.current_page + 1)
                    setMoreDataZhuanji(bean.data)
                }
            }, { e ->
                mRootView?.showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
            })
        }
        if (disposable != null) {
            addSubscription(disposable)
        }


    }



    /**
     * The filters are stored before the request so that later loadMoreData calls page through the
     * same filtered results.
     */
    override fun requestShitinglistData(searchword: String, zhuanjiId: Int, geshouId: Int, gedanId: Int) {

        this.searchword = searchword
        this.zhuanji_id = zhuanjiId
        this.geshou_id = geshouId
        this.gedan_id = gedanId
        this.paihangbang_id = paihangbang_id

        checkViewAttached()
        mRootView?.showLoading()

        // Passes the paihangbang_id field and an empty string as the last two arguments.
        val disposable = shitingModel.requestShitinglistData(searchword, zhuanjiId, geshouId, gedanId,paihangbang_id,"")
                .subscribe({ data ->
                    mRootView?.apply {
                        dismissLoading()
                        nextPageUrl = "shiting/shitinglist?state=klsadseflaasdfasd121we223sch&page=" + (data.current_page + 1) + "&searchword=" + searchword + "&zhuanji_id=" + zhuanjiId + "&geshou_id=" + geshouId + "&gedan_id=" + gedanId
                        setShitinglistData(data)
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }



    override fun requestZhuanjilistData(searchword: String, geshouId: Int) {
        this.geshou_id = geshouId
        this.searchword = searchword
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = model.requestZhuanjilistData(searchword, geshouId)
                .subscribe({ data ->
                    mRootView?.apply {
                        dismissLoading()
                        // gedan_id is read from the field, so it holds whatever the last
                        // requestShitinglistData stored, or 0 before any such call.
                        nextPageUrlZhuanji = "shiting/zhuanjilist?state=klsadseflaasdfasd121we223sch" + "&geshou_id=" + geshouId + "&gedan_id=" + gedan_id + "&searchword=" + searchword + "&page=" + (data.current_page + 1)
                        setZhuanjilistData(data)
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

}
