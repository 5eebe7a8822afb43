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

    private var event_id=0
    private var uid=0L
    private var dqpage=0
    private var name=""




    /*加载活动详情*/
    override fun loadEventDetail(id: Int, id1: Long) {

        checkViewAttached()
        mRootView?.showLoading()
        val disposable=eventDetailModel.requestEventDetailData(id,id1)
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
        addSubscription(disposable)
    }

    /*加载助力列表*/
    override fun loadEventJoinData(id: Int, id1: Long, dqpage1: Int, name: String) {
        dqpage=dqpage1
        event_id=id
        uid=id1
        this.name=name
        checkViewAttached()
        mRootView?.showLoading()
        //请求数据
        val disposable=eventDetailModel.requestEventJoinData(id,id1,dqpage1,name)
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

    override fun loadZhuliListMoreData() {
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

    override fun submitEventAddTuiJianZhiShu(id: Int, id1: Long, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable= eventDetailModel.requestEventAddTuiJianZhiShu(id,id1,password)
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

    override fun submitEventBannerfanzan(id: Int, id1: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable= eventDetailModel.requestEventBannerfanzan(id,id1)
                .subscribe({ffg->
                    mRootView?.run {
                        dismissLoading()
                        setEventBannerfanzan(ffg)
                    }
                },{t->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }


    override fun submitEventBannerzan(id: Int, id1: Long) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable= eventDetailModel.requestEventBannerzan(id,id1)
                .subscribe({fg->
                    mRootView?.run {
                        dismissLoading()
                        setEventBannerzan(fg)
                    }
                },{t->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    override fun submitEventDian(id: Int, id1: Long, type: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable= eventDetailModel.requestEventDian(id,id1,type)
                .subscribe({dasad->
                    mRootView?.run {
                        dismissLoading()
                        setEventDian(dasad)
                    }
                },{t->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

    /*活动报名*/
    override fun submitEventJoin(id: Int, id1: Long, name: String, mobile: String, email: String, city: String, company: String, position: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable= eventDetailModel.requestEventJoin(id,id1,name,mobile,email,city,company,position)
                .subscribe({asdf->
                    mRootView?.run {
                        dismissLoading()
                        setEventJoin(asdf)
                    }
                },{t->
                    mRootView?.run {
                        showError(ExceptionHandle.handleException(t),ExceptionHandle.errorCode)
                    }
                })
        addSubscription(disposable)
    }

}
