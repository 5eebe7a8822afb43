/*
 * Loads a paged record list for one user and fetches its further pages. requestJilulistData stores
 * uid, password, action and type, then loads the first page through JiluModel. On success it
 * builds nextPageUrl for page current_page + 1 from those fields. loadMoreData does nothing until
 * that URL exists, then requests it and rebuilds the URL from each new response.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.JiluContract
import com.zendefen.zendefen.mvp.model.CommentModel
import com.zendefen.zendefen.mvp.model.JiluModel
import com.zendefen.zendefen.net.exception.ExceptionHandle

import io.reactivex.functions.Consumer
import java.net.URLEncoder

/**
 * 记录 列表 Presenter实现类
 */
class JiluPresenter: BasePresenter<JiluContract.View>(), JiluContract.Presenter {

    private val jiluModel: JiluModel by lazy { JiluModel() }

    /**
     * Null until a first page succeeds; while it is null, loadMoreData does nothing.
     */
    private var nextPageUrl: String? = null

    private var uid = 0
    private var password = ""
    private var action = ""
    private var type = ""

    private val model: CommentModel by lazy { CommentModel() }

    override fun requestJilulistData(uid: Int, password: String, action: String, type: String) {
        this.uid = uid
        this.password = password
        this.action = action
        this.type = type

        checkViewAttached()
        mRootView?.showLoading()
        val disposable = jiluModel.requestJilulistData(uid, password, action, type)
            .subscribe(Consumer {
                mRootView?.let { view ->
                    view.dismissLoading()
                    // The password is URL-encoded as UTF-8 so characters such as & or spaces keep
                    // the query intact; a response with current_page 1 yields page=2.
                    nextPageUrl = "shiting/wodeliulanjilu?state=klsadseflaasdfasd121we223sch&page=${it.current_page + 1}&uid=$uid&password=${URLEncoder.encode(password, "UTF-8")}&action=$action&type=$type"
                    view.setJilulistData(it)
                }
            }, Consumer<Throwable>{
                mRootView?.dismissLoading()
                mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
            })
        addSubscription(disposable)
    }

    /**
     * Unlike the first load, this neither shows nor dismisses loading, and a failure keeps
     * nextPageUrl, so calling it again requests the same page.
     */
    override fun loadMoreData() {
        nextPageUrl?.let { nextPageUrl ->
            val disposable = jiluModel.loadMoreData(nextPageUrl)
                    .subscribe(Consumer {
                        mRootView?.let{ view ->
                            this.nextPageUrl = "shiting/wodeliulanjilu?state=klsadseflaasdfasd121we223sch&page=${it.current_page + 1}&uid=${uid}&password=${URLEncoder.encode(password, "UTF-8")}&action=${action}&type=${type}"
                            view.setMoreData(it.data)
                        }
                    }, Consumer<Throwable> {
                        mRootView?.showError(ExceptionHandle.handleException(it), ExceptionHandle.errorCode)
                    })
            addSubscription(disposable)
        }
    }
}
