/*
 * Presenter that loads the video list of one category and then its further pages. The first
 * request shows and dismisses loading on the view and keeps nextPageUrl from the response.
 * loadMoreData then follows that URL and replaces it with each page's nextPageUrl. Each Rx
 * subscription is passed to addSubscription.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.CategoryDetailContract
import com.zendefen.zendefen.mvp.model.CategoryDetailModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class CategoryDetailPresenter : BasePresenter<CategoryDetailContract.View>(), CategoryDetailContract.Presenter {

    private val categoryDetailModel by lazy { CategoryDetailModel() }

    private var nextPageUrl: String? = null

    /**
     * 获取分类下的视频列表
     */
    override fun getCategoryDetailList(categoryId: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = categoryDetailModel.getCategoryDetailList(categoryId)
                .subscribe({ issue ->
                    mRootView?.apply {
                        dismissLoading()
                        // nextPageUrl is stored only while a view is attached, because the
                        // assignment sits inside mRootView?.apply.
                        nextPageUrl = issue.nextPageUrl
                        setCateDetailList(issue.itemList)
                    }
                }, {
                    mRootView?.apply {
                        dismissLoading()
                        showError(ExceptionHandle.handleException(it))
                    }
                })
        addSubscription(disposable)
    }

    /**
     * 加载下一页
     */
    override fun loadMoreData() {
        // A null nextPageUrl, before the first page or after the last, makes this call do nothing:
        // no request is sent and nothing is registered.
        val disposable = nextPageUrl?.let {
            categoryDetailModel.loadMoreData(it)
                    .subscribe({ issue ->
                        mRootView?.apply {
                            nextPageUrl = issue.nextPageUrl
                            setCateDetailList(issue.itemList)
                        }
                    }, {
                        mRootView?.apply {
                            showError(ExceptionHandle.handleException(it))
                        }
                    })
        }
        if (disposable != null) {
            addSubscription(disposable)
        }
    }
}
