/*
 * Presenter for the home screen that fetches banners, several fixed lists and a paged article list
 * from one HomeModel. Each request method shows loading, subscribes, dismisses loading on both
 * success and error, and then passes either the result or the handled error to the view. Only
 * requestHomeData sets up paging: it records the category and stores the address of the following
 * page, which loadMoreData follows and then advances. Every subscription is registered through
 * addSubscription.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.HomeContract
import com.zendefen.zendefen.mvp.model.HomeModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class HomePresenter : BasePresenter<HomeContract.View>(), HomeContract.Presenter {

    /**
     * One lazily created model serves every request in this presenter.
     */
    private val homeModel : HomeModel by lazy { HomeModel() }

    /**
     * Null until requestHomeData succeeds, and loadMoreData does nothing while it is null.
     */
    private var nextPageUrl: String? = null


    private var searchword="";

    /**
     * Set by requestHomeData and read when loadMoreData builds the address after the current one.
     */
    private var category_id=0

    private var zhuanji_id=0

    private var geshou_id=0

    private var gedan_id=0

    private var paihangbang_id=0

    /**
     * There is no loading indicator here, so errors while loading more go straight to showError.
     */
    override fun loadMoreData() {
        val disposable = nextPageUrl?.let {
            homeModel.loadMoreData(it).subscribe({ bean ->
                mRootView?.apply {
                    // For example, with category_id 5 and a returned current_page of 3, the next
                    // address is index/articlelist/?category_id=5&page=4.
                    nextPageUrl = "index/articlelist/?category_id=" + category_id +
                            "&page=" + (bean.current_page + 1)
                    setMoreData(bean.data)
                }
            }, { e ->
                mRootView?.showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
            })
        }
        // disposable is null when no next-page address existed.
        if (disposable != null) {
            addSubscription(disposable)
        }


    }

    /**
     * Banner results are passed on unchanged and do not affect the paging state.
     */
    override fun requestBannerData(category: Int,qukuaibianhao:Int,dan:Int) {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = homeModel.requestBannerData(category,qukuaibianhao,dan)
                .subscribe({ data ->
                    mRootView?.apply {
                        dismissLoading()
                        setBannerData(data)
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }


    override fun requestGedanlistData() {
        checkViewAttached()
        mRootView?.showLoading()

        // The arguments are fixed, so every call asks for the same list.
        val disposable = homeModel.requestGedanlistData("",0,6)
                .subscribe({ data ->
                    mRootView?.apply {
                        dismissLoading()
                        setGedanlistData(data)
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun requestGeshoulistData() {
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = homeModel.requestGeshoulistData()
                .subscribe({ data ->
                    mRootView?.apply {
                        dismissLoading()
                        setGeshoulistData(data)
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * Stores the category before requesting so that the paging in loadMoreData stays in the same
     * category.
     */
    override fun requestHomeData(categoryId: Int) {
        this.category_id=categoryId
        checkViewAttached()
        mRootView?.showLoading()

        val disposable = homeModel.requestHomeData(categoryId)
                .subscribe({ data ->
                    mRootView?.apply {
                        dismissLoading()
                        // This starts the paging chain: a returned current_page of 1 makes the
                        // next loadMoreData request page 2.
                        nextPageUrl = "index/articlelist/?category_id=" + categoryId + "&page=" + (data.current_page + 1)
                        setHomeData(data)
                    }
                }, { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(e), ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * The filters are stored on the presenter, but the success path builds no next-page address,
     * so loadMoreData does not page this list.
     */
    override fun requestShitinglistData(searchword: String, zhuanjiId: Int, geshouId: Int, gedanId: Int) {

        this.searchword = searchword
        this.zhuanji_id = zhuanjiId
        this.geshou_id = geshouId
        this.gedan_id = gedanId
        this.paihangbang_id = paihangbang_id

        checkViewAttached()
        mRootView?.showLoading()

        // paihangbang_id here is the field's current value, which starts at 0.
        val disposable = homeModel.requestShitinglistData(searchword, zhuanjiId, geshouId, gedanId,paihangbang_id)
                .subscribe({ data ->
                    mRootView?.apply {
                        dismissLoading()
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



    override fun requestZhuanjilistData() {
        checkViewAttached()
        mRootView?.showLoading()

        // Called with an empty string and 0 instead of saved filters, so each call returns the
        // same first page without paging.
        val disposable = homeModel.requestZhuanjilistData("",0)
                .subscribe({ data ->
                    mRootView?.apply {
                        dismissLoading()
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
