/*
 * Runs the phone-binding screen's server calls through one lazily created BangDingMobileModel.
 * Each of the four request methods checks that the view is attached, shows loading, and subscribes
 * to the model's matching call. It then hands either the raw result or a translated error message
 * and code back to the view through mRootView. All four methods share that model and view
 * reference, and this class imposes no order between them. Each resulting subscription is
 * registered through addSubscription.
 */
package com.zendefen.zendefen.mvp.presenter

import com.zendefen.zendefen.base.BasePresenter
import com.zendefen.zendefen.mvp.contract.BangDingMobileContract
import com.zendefen.zendefen.mvp.model.BangDingMobileModel
import com.zendefen.zendefen.net.exception.ExceptionHandle
import io.reactivex.functions.Consumer

class BangDingMobilePresenter : BasePresenter<BangDingMobileContract.View>(), BangDingMobileContract.Presenter {

    /**
     * Built on the first request that touches it, then reused by all four methods for the life of
     * this presenter.
     */
    private val bangDingMobileModel: BangDingMobileModel by lazy {
        BangDingMobileModel()
    }

    /**
     * Both callbacks run inside mRootView?.apply, so if the view reference is null when the
     * response arrives, neither dismissLoading nor the result or error callback runs.
     */
    override fun requestBangDingMobileRes(uid: Long, password: String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            bangDingMobileModel.requestBangDingMobileRes(uid, password)
                .subscribe(Consumer { res ->
                    mRootView?.apply {
                        // The spinner is dismissed before the view receives res.
                        dismissLoading()
                        setBangDingMobileRes(res)
                    }
                }, Consumer { e ->
                    mRootView?.apply {
                        dismissLoading()
                        // Kotlin evaluates arguments left to right, so ExceptionHandle.errorCode
                        // is read only after handleException(e) has run for this error.
                        showError(
                            ExceptionHandle.handleException(e),
                            ExceptionHandle.errorCode
                        )
                    }
                })
        )
    }

    /**
     * Asks the model to send a verification code for mobile. It has the same loading, result and
     * error handling as the binding request.
     */
    override fun requestFaSongYanZhengMaRes(uid: Long, password: String,mobile:String) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            bangDingMobileModel.requestFaSongYanZhengMaRes(uid,password,mobile)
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

    /**
     * Forwards the code (yzm with yzmId), the mobile number and both new-password fields unchanged
     * to the model. This presenter does not compare etpassword with etrepassword itself.
     */
    override fun requestWanShanXinxiRes(
        uid: Long,
        password: String,
        yzm: String,
        yzmId: Int,
        mobile: String,
        etpassword: String,
        etrepassword: String
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            bangDingMobileModel.requestWanShanXinxiRes(uid,password,yzm,yzmId,mobile,etpassword,etrepassword)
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

    /**
     * Checks the yzm and yzmId pair, sending it to the model unchanged together with the user's
     * uid and password.
     */
    override fun requestYanZhengyzmRes(
        uid: Long,
        password: String,
        yzm: String,
        yzmId: Int
    ) {
        checkViewAttached()
        mRootView?.showLoading()
        addSubscription(
            bangDingMobileModel.requestYanZhengyzmRes(uid,password,yzm,yzmId)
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
