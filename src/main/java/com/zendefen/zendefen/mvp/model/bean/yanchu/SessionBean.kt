/*
 * Holds one session of a show as a serializable data class, with its timing, status, ticketing
 * fields and a list of price entries.
 */
package com.zendefen.zendefen.mvp.model.bean.yanchu

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializing an instance fails unless every PriceBean in price_list is itself serializable.
 */
data class SessionBean(
    // 场次id
    var id:Int,
    // 名称
    var name:String,
    // 开始时间
    var start_time:Int,
    // 所属演出id
    var event_id:Int,
    // 售票类型
    var ticket_type:Int,
    var updated_at:Int,
    var created_at:Int,
    var end_time:Int,
    // 状态
    var status:Int,
    var seat_img:String,
    var mh_session:String,

    // 渠道
    var source:String,
    // 是否可预售？
    var presale:String,

    // 列表显示模式？
    var list_mode:String,

    var stockhouse:Int,
    var stock_expire:Int,

    var price_min:Float,
    var section_url: String,

    var price_list:ArrayList<PriceBean>
): Serializable
