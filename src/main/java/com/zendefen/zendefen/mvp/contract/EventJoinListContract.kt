package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.mvp.model.bean.event.AddTuiJianZhiShu
import com.zendefen.zendefen.mvp.model.bean.event.Zhuli
import java.util.ArrayList

interface EventJoinListContract {
    interface View : IBaseView{
        fun showError(msg: String, code: Int)

        fun setEventZhuliList(zhulis: ArrayList<Zhuli>)

        fun setEventAddTuiJianZhiShu(addTuiJianZhiShu: AddTuiJianZhiShu)

        fun setEventZhuliListMore(zhulis: ArrayList<Zhuli>)

        fun setEmptyView()

        fun closeSoftKeyboard()
    }

    interface Presenter : IPresenter<View>{
        fun loadEventJoinData(
                type: Int,
                id: Long,
                page: Int,
                token: String
        )

        fun submitEventAddTuiJianZhiShu(
                type: Int,
                id: Long,
                token: String
        )

        fun loadZhuliListMoreData()
    }
}
