package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.BangDingMobileContract
import com.zendefen.zendefen.mvp.model.BangDingMobileModel
import com.zendefen.zendefen.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class BangDingMobilePresenter : BasePresenter<BangDingMobileContract.View>(), BangDingMobileContract.Presenter {

    private val bangDingMobileModel: BangDingMobileModel by lazy {
        BangDingMobileModel()
    }

    override fun requestBangDingMobileRes(vcouserid: Long, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            bangDingMobileModel.requestBangDingMobileRes(vcouserid, password)
                .subscribe(Consumer { res ->
                    mRootView?.apply {
                        dismissLoading()
                        setBangDingMobileRes(res)
                    }
                }, Consumer { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(
                            ExceptionHandle.handleException(e),
                            ExceptionHandle.errorCode
                        )
                    }
                })
        )
    }

    override fun requestFaSongYanZhengMaRes(vcouserid: Long, password: String,mobile:String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            bangDingMobileModel.requestFaSongYanZhengMaRes(vcouserid,password,mobile)
                .subscribe(Consumer { res ->
                    mRootView?.apply {
                        dismissLoading()
                        setFaSongYanZhengMaRes(res)
                    }
                }, Consumer { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(
                            ExceptionHandle.handleException(e),
                            ExceptionHandle.errorCode
                        )
                    }
                })
        )
    }

    override fun requestWanShanXinxiRes(
        vcouserid: Long,
        password: String,
        yzm: String,
        vcouserid2: Int,
        mobile: String,
        etpassword: String,
        etrepassword: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            bangDingMobileModel.requestWanShanXinxiRes(vcouserid,password,yzm,vcouserid2,mobile,etpassword,etrepassword)
                .subscribe(Consumer { res ->
                    mRootView?.apply {
                        dismissLoading()
                        setWanShanXinxiRes(res)
                    }
                }, Consumer { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(
                            ExceptionHandle.handleException(e),
                            ExceptionHandle.errorCode
                        )
                    }
                })
        )
    }

    override fun requestYanZhengyzmRes(
        vcouserid: Long,
        password: String,
        yzm: String,
        vcouserid2: Int
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            bangDingMobileModel.requestYanZhengyzmRes(vcouserid,password,yzm,vcouserid2)
                .subscribe(Consumer { res ->
                    mRootView?.apply {
                        dismissLoading()
                        setYanZhengyzmRes(res)
                    }
                }, Consumer { e ->
                    mRootView?.apply {
                        dismissLoading()
                        showError(
                            ExceptionHandle.handleException(e),
                            ExceptionHandle.errorCode
                        )
                    }
                })
        )
    }
}
