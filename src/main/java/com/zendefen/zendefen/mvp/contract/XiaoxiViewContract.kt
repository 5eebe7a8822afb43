/*
 * Pairs a View and a Presenter for one request keyed by uid, id and password, answered with an
 * ApiResult or an error.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.model.tip.ApiResult

interface XiaoxiViewContract {

    interface View : IBaseView{

        fun setXiaoxiViewRes(response: ApiResult)
        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View>{
        fun requestXiaoxiViewRes(uid: Long, id: Int, password: String)
    }

}
