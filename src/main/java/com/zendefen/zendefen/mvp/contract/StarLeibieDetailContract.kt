/*
 * Pairs a View and a Presenter for a FollowBean list selected by a leibieId, with a separate call
 * for more data.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.FollowBean

interface StarLeibieDetailContract {

    interface View : IBaseView{

        /**
         * On the JVM, Kotlin's ArrayList is an alias of java.util.ArrayList, so this is the usual
         * ArrayList type.
         */
        fun setStarLeibieDetailList(starLeibieDetailList: java.util.ArrayList<FollowBean>)
        fun showError(errorMsg: String, errorCode: Int)
    }

    interface Presenter : IPresenter<View>{
        // 请求分类详情数据
        fun getStarLeibieDetailList(leibieId: Long)
        fun loadMoreData()
    }

}
