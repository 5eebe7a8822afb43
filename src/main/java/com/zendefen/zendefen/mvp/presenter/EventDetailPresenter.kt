/*
 * Drives an event detail screen through EventDetailModel: it loads the event, loads the paged
 * zhuli list, and sends the banner, event, AddTuiJianZhiShu and sign-up submissions. Each request
 * follows the same path: check the view, show loading, subscribe, and pass the result bean to one
 * View setter, or pass the error to showError with ExceptionHandle's text and code. Callbacks
 * reach the view only through mRootView?.run, so a reply that arrives after the view is gone is
 * dropped. The zhuli list keeps its query and next page in fields, so loadZhuliListMoreData
 * carries on from the last loadEventJoinData.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.EventDetailContract
import com.zendefen.zendefen.mvp.model.EventDetailModel
import com.zendefen.zendefen.mvp.model.bean.event.AddTuiJianZhiShu
import com.zendefen.zendefen.mvp.model.bean.event.BannerFanZan
import com.zendefen.zendefen.mvp.model.bean.event.BannerZan
import com.zendefen.zendefen.mvp.model.bean.event.EventDetail
import com.zendefen.zendefen.mvp.model.bean.event.EventDian
import com.zendefen.zendefen.mvp.model.bean.event.ZhuliData
import com.zendefen.zendefen.net.exception.ExceptionHandle

class EventDetailPresenter : BasePresenter<EventDetailContract.View>(),EventDetailContract.Presenter {

    private val eventDetailModel:EventDetailModel by lazy { EventDetailModel() }

    /**
     * event_id, uid and name hold the query of the last loadEventJoinData call; until that call
     * runs they keep their initial values, and loadZhuliListMoreData would send those as they are.
     */
    private var event_id=0
    private var uid=0L
    /**
     * This is the page to request next. It is set to the requested page when a load starts, then
     * to the server's p+1 on success; for example, a reply with p 2 makes the next call ask for
     * page 3.
     */
    private var dqpage=0
    private var name=""




    /*加载活动详情*/
    override fun loadEventDetail(eventId: Int, uid: Long) {

        checkViewAttached()
        mRootView?.showLoading()
        val disposable=eventDetailModel.requestEventDetailData(eventId,uid)
                .subscribe({detail->
                    mRootView?.run{
                        dismissLoading()
                        setEventDetail(detail)
                    }
                },{t->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })
        // The disposable is handed to BasePresenter so this request is tracked together with the
        // presenter's other subscriptions.
        addSubscription(disposable)
    }

    /*加载助力列表*/
    override fun loadEventJoinData(eventId: Int, uid: Long, page: Int, name: String) {
        dqpage=page
        event_id=eventId
        this.uid=uid
        this.name=name
        checkViewAttached()
        mRootView?.showLoading()
        //请求数据
        val disposable=eventDetailModel.requestEventJoinData(eventId,uid,page,name)
                .subscribe({data->
                    mRootView?.run {
                        dismissLoading()
                        // dqpage only advances while the view is attached, because the update sits
                        // inside the run block.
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
        // Replays the stored query at dqpage and gives the rows to setEventZhuliList, the same
        // setter the first load uses.
        val disposable=eventDetailModel.requestEventJoinData(event_id,uid,dqpage,name)
                .subscribe({data->
                    mRootView?.run {
                        dismissLoading()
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

    /**
     * The password argument is forwarded unchanged to the model, and the whole AddTuiJianZhiShu
     * bean goes to the view, which reads the result from it.
     */
    override fun submitEventAddTuiJianZhiShu(eventId: Int, uid: Long, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable= eventDetailModel.requestEventAddTuiJianZhiShu(eventId,uid,password)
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

    /**
     * This method and submitEventBannerzan differ only in the model call and the View setter; both
     * are keyed by a banner id, not the event id.
     */
    override fun submitEventBannerfanzan(bannerId: Int, uid: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable= eventDetailModel.requestEventBannerfanzan(bannerId,uid)
                .subscribe({bannerFanZan->
                    mRootView?.run {
                        dismissLoading()
                        setEventBannerfanzan(bannerFanZan)
                    }
                },{t->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }


    override fun submitEventBannerzan(bannerId: Int, uid: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable= eventDetailModel.requestEventBannerzan(bannerId,uid)
                .subscribe({bannerZan->
                    mRootView?.run {
                        dismissLoading()
                        setEventBannerzan(bannerZan)
                    }
                },{t->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /**
     * type is a free string forwarded unchanged to requestEventDian; nothing here checks its
     * value.
     */
    override fun submitEventDian(eventId: Int, uid: Long, type: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable= eventDetailModel.requestEventDian(eventId,uid,type)
                .subscribe({eventDian->
                    mRootView?.run {
                        dismissLoading()
                        setEventDian(eventDian)
                    }
                },{t->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /*活动报名*/
    override fun submitEventJoin(eventId: Int, uid: Long, name: String, mobile: String, email: String, city: String, company: String, position: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable= eventDetailModel.requestEventJoin(eventId,uid,name,mobile,email,city,company,position)
                .subscribe({result->
                    mRootView?.run {
                        dismissLoading()
                        setEventJoin(result)
                    }
                },{t->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

}
