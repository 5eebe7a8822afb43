/*
 * Pairs a View and a Presenter for loading one XingwenViewBean by a Long id, with the same
 * loadViewcontent signature as in XingwenViewContract.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.XingwenViewBean

interface ZhuanfangViewContract {

    interface View : IBaseView{
        fun showError(errorMsg: String, errorCode: Int)
        fun setViewcontent(data: XingwenViewBean)
    }

    interface Presenter : IPresenter<View>{
        fun loadViewcontent(id: Long)
    }

}
