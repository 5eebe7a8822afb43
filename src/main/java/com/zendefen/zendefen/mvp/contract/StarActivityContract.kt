/*
 * Pairs a View and a Presenter for a star screen; IPresenter takes this View as its type argument,
 * so an implementation is bound to these callbacks.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.mvp.model.bean.StarBean
import com.zendefen.zendefen.mvp.model.bean.StarLeibieBean

interface StarActivityContract {

    interface View : IBaseView{
        fun setStarGuanzhuList(guanzhuList: ArrayList<StarBean>)

        fun setUpdateGuanzhuRes(response: ApiResult)
        fun showError(errorMsg: String, errorCode: Int)

        fun showStarLeibie(data: ArrayList<StarLeibieBean>)
    }

    interface Presenter : IPresenter<View>{
        // 关注或取消关注
        fun updateGuanzhu(starids: String, uid: Long, password: String)
        /**
         * Has the same signature as StarLeibieContract's getStarLeibieData, and showStarLeibie in
         * this View matches that contract's View as well.
         */
        fun getStarLeibieData()
        fun requestStarGuanzhuList(uid: Long, password: String)
    }

}
