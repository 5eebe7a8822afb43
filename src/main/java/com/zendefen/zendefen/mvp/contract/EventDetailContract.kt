/*
 * Declares the largest View and Presenter pair in this set: seven View callbacks and eight
 * Presenter calls for one event screen. Loads take eventId or bannerId together with uid, and each
 * submit… call has its own set… callback typed to a dedicated event bean, except the join result,
 * which is an ApiResult. Join data is requested by page and name, and loadZhuliListMoreData
 * continues that listing with no arguments of its own.
 */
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

        /**
         * This is the only callback here that receives a generic ApiResult instead of an
         * event-specific bean.
         */
        fun setEventJoin(result: ApiResult)

        fun setEventZhuliList(zhulis: ArrayList<Zhuli>)
    }

    interface Presenter : IPresenter<View>{
        /**
         * Takes eventId as Int and uid as Long, the same pair most event calls in this contract
         * use.
         */
        fun loadEventDetail(
                eventId: Int,
                uid: Long
        )

        fun submitEventBannerzan(
                bannerId: Int,
                uid: Long
        )

        /**
         * This call is the only one here that also needs the password.
         */
        fun submitEventAddTuiJianZhiShu(
                eventId: Int,
                uid: Long,
                password: String
        )

        fun submitEventBannerfanzan(
                bannerId: Int,
                uid: Long
        )

        /**
         * Here type is a String, not an Int code.
         */
        fun submitEventDian(
                eventId: Int,
                uid: Long,
                type: String
        )

        /**
         * All eight values are passed separately as Strings after the two ids, so the caller must
         * gather every field before submitting.
         */
        fun submitEventJoin(
                eventId: Int,
                uid: Long,
                name: String,
                mobile: String,
                email: String,
                city: String,
                company: String,
                position: String
        )

        /**
         * The page is passed explicitly, while loadZhuliListMoreData continues without one.
         */
        fun loadEventJoinData(
                eventId: Int,
                uid: Long,
                page: Int,
                name: String
        )

        /**
         * This call has no parameters, so eventId, uid, name and the page reached must come from
         * state the presenter kept from loadEventJoinData.
         */
        fun loadZhuliListMoreData()
    }
}
