/*
 * Presenter that loads a paged list, a banner list and a paged comment list through two lazily
 * created models and passes each result or mapped error to the attached view. The first-page
 * methods store their arguments in fields and, on success, build the path of the following page
 * from the response's current_page. The load-more methods send that stored path and then advance
 * it, so loading more does nothing until a first-page request has succeeded with a view attached.
 * Every subscription is handed to addSubscription.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.ShitingContract
import com.zendefen.zendefen.mvp.model.CommentModel
import com.zendefen.zendefen.mvp.model.ShitingModel
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.shiting.CommentlistBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ShitinglistBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.ArrayList

class ShitingPresenter : BasePresenter<ShitingContract.View>() ,ShitingContract.Presenter {
    /**
     * Created on first access and shared by the list, load-more and banner methods.
     */
    private val shitingModel by lazy {
        ShitingModel()
    }
    /**
     * Separate model used only by the two comment methods.
     */
    private val model by lazy {
        CommentModel()
    }

    /**
     * Null until a first-page list response arrives while a view is attached; loadMoreData sends
     * no request while it is null.
     */
    private var nextPageUrl: String? = null
    /**
     * These filter fields hold the arguments of the last requestShitinglistData call so
     * loadMoreData can rebuild each following page path from them.
     */
    private var searchword = ""
    private var zhuanji_id = 0
    private var geshou_id = 0
    private var gedan_id = 0
    private var paihangbang_catid = ""
    private var paihangbang_id = 0
    override fun requestShitinglistData(//试听列表
        searchword: String,
        zhuanjiId: Int,
        geshouId: Int,
        gedanId: Int,
        paihangbangId: Int,
        paihangbangCatid: String
    ) {
        // Fields are overwritten before the request is sent, so a later loadMoreData uses these
        // filters even if this request fails.
        this.searchword = searchword
        this.zhuanji_id = zhuanjiId
        this.geshou_id = geshouId
        this.gedan_id = gedanId
        this.paihangbang_id = paihangbangId
        this.paihangbang_catid = paihangbangCatid
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = shitingModel.requestShitinglistData(searchword,zhuanjiId,geshouId,gedanId,paihangbangId,paihangbangCatid)
            .subscribe(
                Consumer<ShitinglistBean>() {
                    // If no view is attached when the response arrives, nothing is shown and
                    // nextPageUrl keeps its previous value.
                    mRootView?.let { view ->
                        view.dismissLoading()
                        // Inside this block it is still the response, because the view is named
                        // explicitly; a response with current_page 1 yields page=2. The query uses
                        // the method parameters, which equal the fields set above.
                        nextPageUrl = "shiting/shitinglist?state=YOUR_API_STATE&page=${it.current_page + 1}&searchword=${searchword}&zhuanji_id=${zhuanjiId}&geshou_id=${geshouId}&gedan_id=${gedanId}&paihangbang_catid=${paihangbangCatid}&paihangbang_id=${paihangbangId}"

                        // The whole bean goes to the view here, whereas loadMoreData passes only
                        // its data.
                        view.setShitinglistData(it)
                    }
                },
                Consumer<Throwable>() {
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            )
        addSubscription(disposable)
    }
    override fun loadMoreData() {
        // let returns null when no path is stored, so no request is made and nothing is added to
        // the subscriptions.
        val disposable = nextPageUrl?.let {
            shitingModel.loadMoreData(it)
                .subscribe(
                    Consumer<ShitinglistBean>() {
                        // Unlike the first-page request, no loading indicator is shown. On success
                        // the path is rebuilt from the fields, so a response with current_page 4
                        // moves it to page=5.
                        mRootView?.let { view ->
                            nextPageUrl = "shiting/shitinglist?state=YOUR_API_STATE&page=${it.current_page + 1}&searchword=${searchword}&zhuanji_id=${zhuanji_id}&geshou_id=${geshou_id}&gedan_id=${gedan_id}&paihangbang_catid=${paihangbang_catid}&paihangbang_id=${paihangbang_id}"

                            view.setMoreData(it.data)
                        }
                    },
                    Consumer<Throwable>() {
                        // On error nextPageUrl is left unchanged, so the next call asks for the
                        // same page again.
                        mRootView?.let { view ->
                            view.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                    }
                )
        }
        if (disposable != null) {
            addSubscription(disposable)
        }
    }
    /**
     * Banner requests keep no state between calls.
     */
    override fun requestBannerData(category: Int, qukuaibianhao: Int, dan: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = shitingModel.requestBannerData(category,qukuaibianhao,dan)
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
    /**
     * Comment state lives in its own fields, so list and comment paging do not overwrite each
     * other.
     */
    private var tmp_id = 0
    private var type = 0
    private var searchwordcomment = ""
    /**
     * Set only by a successful requestCommentlistData with a view attached; while null,
     * loadMoreDataComment does nothing.
     */
    private var nextPageUrlcomment: String? = null
    override fun requestCommentlistData(searchword: String, tmpId: Int, type: Int) {
        this.searchwordcomment = searchword
        this.tmp_id = tmpId
        this.type = type
        checkViewAttached()
        mRootView?.showLoading()
        val disposable: Disposable = model.requestCommentlistData(searchwordcomment,tmpId,type)
            .subscribe(
                Consumer<CommentlistBean>() {
                    mRootView?.let { view ->
                        view.dismissLoading()
                        // A response with current_page 1 stores page=2, placed last in this query.
                        nextPageUrlcomment = "shiting/commentlist?state=YOUR_API_STATE&searchword=${searchwordcomment}&tmp_id=${tmpId}&type=${type}&page=${it.current_page + 1}"
                        view.setCommentlistData(it)
                    }
                },
                Consumer<Throwable>() {
                    mRootView?.dismissLoading()
                    mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                }
            )
        addSubscription(disposable)
    }
    override fun loadMoreDataComment() {
        // Same pattern as loadMoreData: no request without a stored path, and an error keeps the
        // path so the same page is retried.
        val disposable = nextPageUrlcomment?.let {
            model.loadMoreData(it)
                .subscribe(
                    Consumer<CommentlistBean>() {
                        mRootView?.let { view ->
                            nextPageUrlcomment = "shiting/commentlist?state=YOUR_API_STATE&searchword=${searchwordcomment}&tmp_id=${tmp_id}&type=${type}&page=${it.current_page + 1}"
                            view.setMoreDataComment(it.data)
                        }
                    },
                    Consumer<Throwable>() {
                        mRootView?.let { view ->
                            view.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                        }
                    }
                )
        }
        if (disposable != null) {
            addSubscription(disposable)
        }
    }
}
