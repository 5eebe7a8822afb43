/*
 * Pairs a View and a Presenter for a query by string, with View callbacks for hot words, a
 * XingwenBean result, an empty state and errors.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.XingwenBean

/**
 * describe: 搜索的契约类接口
 */
interface VideoPlayContract {

    interface View : IBaseView{
        fun setHotWordData(data: ArrayList<String>)
        fun showError(errorMsg: String, errorCode: Int)
        fun setSearchResult(result: XingwenBean)
        fun setEmptyView()
    }

    interface Presenter : IPresenter<View>{
        fun loadMoreData()
        fun querySearchData(query: String)
    }

}
