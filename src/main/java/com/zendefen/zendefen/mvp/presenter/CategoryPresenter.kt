/*
 * Fetches category data for the view. The view is checked and loading is shown before the lazily
 * created CategoryModel is subscribed to. On success the list goes to showCategory; on failure a
 * translated message and code go to showError.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.CategoryContract
import com.zendefen.zendefen.mvp.model.CategoryModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class CategoryPresenter : BasePresenter<CategoryContract.View>(), CategoryContract.Presenter {

    /**
     * Created on the first getCategoryData call and reused afterwards.
     */
    private val categoryModel: CategoryModel by lazy {
        CategoryModel()
    }

    override fun getCategoryData() {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            categoryModel.getCategoryData().subscribe(
                { list ->
                    mRootView?.apply {
                        dismissLoading()
                        showCategory(list)
                    }
                },
                { e ->
                    mRootView?.apply {
                        // handleException(e) runs before errorCode is read, because Kotlin
                        // evaluates arguments left to right.
                        showError(
                            ExceptionHandle.handleException(e),
                            ExceptionHandle.errorCode
                        )
                    }
                }
            )
        )
    }

}
