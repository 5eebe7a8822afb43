/*
 * Pairs a View and a Presenter for a XingwenBean feed by catid: the first load receives the whole
 * bean, and later pages receive only an ArrayList of XingwenBean.Data.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.XingwenBean

interface ZhuanfangContract {

    interface View : IBaseView{
        fun setZhuanfangData(data: XingwenBean)
        fun setMoreData(data: ArrayList<XingwenBean.Data>)
        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View>{
        fun requestZhuanfangData(catid: Int)
        fun loadMoreData()
    }

}
