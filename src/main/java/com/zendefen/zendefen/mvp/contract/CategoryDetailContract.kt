/*
 * Links a View that receives category-detail items with a Presenter that loads items for one
 * categoryId and can then page further with loadMoreData.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.HomeBean
import java.util.ArrayList

interface CategoryDetailContract {
    interface View : IBaseView{
        /**
         * Unlike most contracts here, this showError takes only a message and no code.
         */
        fun showError(msg: String)

        fun setCateDetailList(categories: ArrayList<HomeBean.Issue.Item>)
    }

    interface Presenter : IPresenter<View>{
        fun getCategoryDetailList(categoryId:Long)

        /**
         * This call has no parameters, so the categoryId and position it continues from have to be
         * kept by the presenter from an earlier getCategoryDetailList call.
         */
        fun loadMoreData()
    }
}
