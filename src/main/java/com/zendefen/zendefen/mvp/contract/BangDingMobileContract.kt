package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.model.tip.ActionResponse
import com.zendefen.zendefen.model.tip.ApiResult

interface BangDingMobileContract {
    interface View : IBaseView{
        fun showError(msg: String, code: Int)

        fun setBangDingMobileRes(result: ApiResult)

        fun setFaSongYanZhengMaRes(result: ActionResponse)

        fun setYanZhengyzmRes(result: ActionResponse)

        fun setWanShanXinxiRes(result: ActionResponse)
    }

    interface Presenter : IPresenter<View>{
        fun requestBangDingMobileRes(
                id: Long,
                signature: String
        )

        fun requestFaSongYanZhengMaRes(
                id: Long,
                signature: String,
                nonce: String
        )

        fun requestYanZhengyzmRes(
                id: Long,
                signature: String,
                sign: String,
                type: Int
        )

        fun requestWanShanXinxiRes(
                id: Long,
                token: String,
                nickname: String,
                sex: Int,
                birthday: String,
                address: String,
                signature: String
        )
    }
}
