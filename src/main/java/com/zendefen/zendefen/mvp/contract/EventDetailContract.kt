package com.zendefen.zendefen.mvp.contract

import com.zendefen.zendefen.base.IBaseView
import com.zendefen.zendefen.base.IPresenter
import com.zendefen.zendefen.model.tip.ApiResult
import com.zendefen.zendefen.mvp.model.bean.event.AddTuiJianZhiShu
import com.zendefen.zendefen.mvp.model.bean.event.BannerFanZan
import com.zendefen.zendefen.mvp.model.bean.event.BannerZan
import com.zendefen.zendefen.mvp.model.bean.event.EventDetail
import com.zendefen.zendefen.mvp.model.bean.event.EventDian
import com.zendefen.zendefen.mvp.model.bean.event.Zhuli
import java.util.ArrayList

interface EventDetailContract {
    interface View : IBaseView{
        fun showError(msg: String, code: Int)

        fun setEventDetail(detail: EventDetail)

        fun setEventBannerzan(bannerZan: BannerZan)

        fun setEventAddTuiJianZhiShu(addTuiJianZhiShu: AddTuiJianZhiShu)

        fun setEventBannerfanzan(bannerFanZan: BannerFanZan)

        fun setEventDian(eventDian: EventDian)

        fun setEventJoin(actionResponse: ApiResult)

        fun setEventZhuliList(zhulis: ArrayList<Zhuli>)
    }

    interface Presenter : IPresenter<View>{
        fun loadEventDetail(
                page: Int,
                id: Long
        )

        fun submitEventBannerzan(
                phone: Int,
                id: Long
        )

        fun submitEventAddTuiJianZhiShu(
                page: Int,
                id: Long,
                token: String
        )

        fun submitEventBannerfanzan(
                phone: Int,
                id: Long
        )

        fun submitEventDian(
                page: Int,
                id: Long,
                token: String
        )

        fun submitEventJoin(
                page: Int,
                id: Long,
                token: String,
                name: String,
                mobile: String,
                sex: String,
                age: String,
                invite: String
        )

        fun loadEventJoinData(
                type: Int,
                id: Long,
                page: Int,
                token: String
        )

        fun loadZhuliListMoreData()
    }
}
