/*
 * Carries one event's name, category, venue, timing, status, session, price, discount, city,
 * coordinates and poster fields in a single mutable Serializable value.
 */
package com.zendefen.zendefen.mvp.model.bean.yanchu

import java.io.Serializable

/**
 * As a data class, it gets equals, hashCode, copy and toString built from all constructor
 * properties.
 */
data class EventsBean(
    var event_id:Int,
    var name:String,
    var cate_id:Int,
    var cate_name:String,
    var title:String,
    var venue_name:String,
    var start_time:Int,
    var show_time:String,
    var status:Int,
    var session_id:Int,
    var price_min:Float,
    var longitude:Double,
    var latitude:Double,
    var address:String,
    var session_count:Int,
    var city_id:Int,
    var city_name:String,
    var seat_enabled:Int,
    var section_enabled:Int,
    var discount:Float,
    var gd_lng:Double,
    var gd_lat:Double,
    var poster:String
):Serializable
