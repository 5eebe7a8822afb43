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

    override fun loadEventJoinData(id: Int, id1: Long, dqpage1: Int, name: String) {
        dqpage=dqpage1
        event_id=id
        uid=id1
        this.name=name
        checkViewAttached()
        mRootView?.showLoading()
        //请求数据
        val disposable=eventJoinListModel.requestEventJoinData(id,id1,dqpage1,name)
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

    override fun submitEventAddTuiJianZhiShu(id: Int, id1: Long, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        val disposable= eventJoinListModel.requestEventAddTuiJianZhiShu(id,id1,password)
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
