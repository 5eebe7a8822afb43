/*
 * Loads one show's content by id for its view. It shows the loading state, asks YanchuShowModel
 * for the data, and on success dismisses loading and passes the result to setShowcontent; an error
 * is converted by ExceptionHandle and sent to showError.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.YanchuShowContract
import com.zendefen.zendefen.mvp.model.YanchuShowModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

class YanchuShowPresenter : BasePresenter<YanchuShowContract.View>(), YanchuShowContract.Presenter {

    private val model by lazy { YanchuShowModel() }

    private var nextPageUrl:String?=null

    private var words:String? = null


    override fun loadShowcontent(id: Int) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable = model.requestYanchuShowData(id)
                .subscribe({
                    mRootView?.run {
                        dismissLoading()
                        setShowcontent(it)
                    }
                },{
                    mRootView?.run {
                        //请求失败
                        showError(ExceptionHandle.handleException(it),ExceptionHandle.errorCode)
                    }
                })
        // Hands the subscription to the base presenter so it is tracked with the others.
        addSubscription(disposable)
    }

}
