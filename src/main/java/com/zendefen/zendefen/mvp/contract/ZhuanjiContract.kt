/*
 * Pairs a View and a Presenter with a first request without parameters that yields a
 * ZhuanjilistBean, and paging that yields an ArrayList of ZhuanjiBean.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjiBean
import com.zendefen.zendefen.mvp.model.bean.shiting.ZhuanjilistBean

interface ZhuanjiContract {

    interface View : IBaseView{
        fun setZhuanjilistData(data: ZhuanjilistBean)
        fun setMoreData(data: ArrayList<ZhuanjiBean>)
        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View>{
        fun requestZhuanjilistData()
        fun loadMoreData()
    }

}
