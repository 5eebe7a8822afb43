/*
 * Loads a paged article list and a banner for a category. requestZixunlistData stores the category
 * and loads the first page. Each successful page builds the path of the following page from its
 * current_page, and loadMoreData then fetches that path. Banner loading runs on its own. Results
 * and translated errors go to the view, and each subscription is handed to the base presenter.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.ZixunlistContract
import com.zendefen.zendefen.mvp.model.ZixunlistModel
import com.zendefen.zendefen.mvp.model.bean.BannerBean
import com.zendefen.zendefen.mvp.model.bean.XingwenBean
import com.zendefen.zendefen.net.exception.ExceptionHandle

class ZixunlistPresenter : BasePresenter<ZixunlistContract.View>(), ZixunlistContract.Presenter {
    private val zixunlistModel by lazy { ZixunlistModel() }
    /**
     * This is null until a first page succeeds, so loadMoreData does nothing before then.
     */
    private var nextPageUrl: String? = null
    private var category_id: Int = 0
    override fun loadMoreData() {
        nextPageUrl?.let {
          var disposable =zixunlistModel.loadMoreData(it).subscribe({
                mRootView?.run {
                    // This uses the stored category_id from the latest requestZixunlistData call.
                    // For example, category 3 with current_page 2 gives page=3.
                    nextPageUrl = "index/articlelist/?category_id=" + category_id + "&page=" + (it.current_page + 1)
                    setMoreData(it.data)
                }
            },{
                mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            })
            addSubscription(disposable)
        }
    }

    override fun requestBannerData(category:Int, qukuaibianhao:Int,dan:Int) {
        checkViewAttached()
        mRootView?.showLoading()
       var disposable = zixunlistModel.requestBannerData(category, qukuaibianhao, dan).subscribe({
            mRootView?.run {
                dismissLoading()
                setBannerData(it)
            }
        },{
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }

    override fun requestZixunlistData(categoryId: Int) {
        // The category is stored before the request so that later loadMoreData calls build paths
        // for this category.
        category_id = categoryId
        checkViewAttached()
        mRootView?.showLoading()
       var disposable = zixunlistModel.requestZixunlistData(categoryId).subscribe({
            mRootView?.run {
                dismissLoading()
                // The next path is set only inside the safe-call run block, so it changes only
                // while a view is attached.
                nextPageUrl = "index/articlelist/?category_id=" + categoryId + "&page=" + (it.current_page + 1)
                setZixunlistData(it)
            }
        },{
            mRootView?.run {
                dismissLoading()
                showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            }
        })
        addSubscription(disposable)
    }
}
