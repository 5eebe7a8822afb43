/*
 * Declares a View and Presenter pair in which every Presenter request returns Unit, so results
 * reach the screen only through the View's four result setters or showError. All four requests
 * carry uid and password. The parameter lists grow from two to seven, and each request has a
 * matching set…Res callback whose result type is ApiResult or ActionResponse.
 */
package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.model.tip.ActionResponse
import com.zendefen.zendefen.model.tip.ApiResult

interface BangDingMobileContract {
    interface View : IBaseView{
        fun showError(msg: String, code: Int)

        /**
         * This is the one result in this contract typed ApiResult; the other three setters receive
         * ActionResponse.
         */
        fun setBangDingMobileRes(result: ApiResult)

        fun setFaSongYanZhengMaRes(result: ActionResponse)

        fun setYanZhengyzmRes(result: ActionResponse)

        fun setWanShanXinxiRes(result: ActionResponse)
    }

    interface Presenter : IPresenter<View>{
        fun requestBangDingMobileRes(
                uid: Long,
                password: String
        )

        fun requestFaSongYanZhengMaRes(
                uid: Long,
                password: String,
                mobile: String
        )

        fun requestYanZhengyzmRes(
                uid: Long,
                password: String,
                yzm: String,
                yzmId: Int
        )

        /**
         * Takes the yzm and yzmId pair that requestYanZhengyzmRes also takes, plus mobile and both
         * etpassword and etrepassword, so the caller must supply all of them in one call.
         */
        fun requestWanShanXinxiRes(
                uid: Long,
                password: String,
                yzm: String,
                yzmId: Int,
                mobile: String,
                etpassword: String,
                etrepassword: String
        )
    }
}
