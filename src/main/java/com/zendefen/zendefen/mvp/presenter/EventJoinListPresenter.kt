/*
 * Shows one event's paged zhuli list through EventJoinListModel and also sends the
 * AddTuiJianZhiShu submission. loadEventJoinData stores the event, user and name and requests a
 * given page. loadZhuliListMoreData replays that stored query at dqpage and passes the rows to
 * setEventZhuliListMore, so it should run after a first load. Each successful page moves dqpage to
 * the server's p+1, and errors reach showError with ExceptionHandle's text and code.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.EventJoinListContract
import com.zendefen.zendefen.mvp.model.EventJoinListModel
import com.zendefen.zendefen.mvp.model.bean.event.AddTuiJianZhiShu
import com.zendefen.zendefen.mvp.model.bean.event.ZhuliData
import com.zendefen.zendefen.net.exception.ExceptionHandle

class EventJoinListPresenter : BasePresenter<EventJoinListContract.View>(),EventJoinListContract.Presenter {

    private val eventJoinListModel:EventJoinListModel by lazy { EventJoinListModel() }

    private var event_id=0
    private var uid=0L
    private var dqpage=0
    private var name=""
    private var nextPageUrl: String? = null

    override fun loadEventJoinData(eventId: Int, uid: Long, page: Int, name: String) {
        // This value is overwritten with data.p+1 when the reply arrives; for example, a reply
        // with p 1 sets it to 2.
        dqpage=page
        event_id=eventId
        this.uid=uid
        this.name=name
        checkViewAttached()
        mRootView?.showLoading()
        //请求数据
        val disposable=eventJoinListModel.requestEventJoinData(eventId,uid,page,name)
                .subscribe({data->
                    mRootView?.run {
                        dismissLoading()
                        // This update is inside the view's run block, so a reply that arrives
                        // after the view detaches leaves dqpage unchanged.
                        dqpage=data.p+1
                        setEventZhuliList(data.list)
                    }
                },{t->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })

        addSubscription(disposable)
    }

    override fun loadZhuliListMoreData() {
        // Reuses the query from loadEventJoinData and passes the rows to setEventZhuliListMore,
        // not to the first-page setter.
        val disposable=eventJoinListModel.requestEventJoinData(event_id,uid,dqpage,name)
                .subscribe({data->
                    mRootView?.run {
                        dismissLoading()
                        dqpage=data.p+1
                        setEventZhuliListMore(data.list)
                    }
                },{t->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })

        addSubscription(disposable)
    }

    /**
     * Follows the same show-loading, subscribe and setter path as the list loads; the password is
     * forwarded unchanged.
     */
    override fun submitEventAddTuiJianZhiShu(eventId: Int, uid: Long, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable= eventJoinListModel.requestEventAddTuiJianZhiShu(eventId,uid,password)
                .subscribe({ast->
                    mRootView?.run {
                        dismissLoading()
                        setEventAddTuiJianZhiShu(ast)
                    }
                },{t->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }
}
