/*
 * Holds one record with ids, names, prices, show time, venue, address and coordinates, plus nested
 * SessionBean entries and string lists, as a data class that carries values and no logic.
 */
package com.zendefen.zendefen.mvp.model.bean.yanchu

import java.io.Serializable
import java.util.ArrayList

/**
 * Every property is a non-null var with no default, so all 33 must be given at construction;
 * equals, hashCode, toString and copy cover each one, and Java serialization also needs
 * SessionBean to be Serializable.
 */
data class YanchuBean(
        var event_id : Int,
        var name : String,
        var cate_id : Int,
        var city_id : Int,
        var city_name : String,
        var title : String,
        var e_supported : Int,
        var price_min : Float,
        var price_max : Float,
        var show_time : String,
        var sell_status : Int,
        var venue_id : Int,
        var venue_name : String,
        var status : Int,
        var views : Int,
        var address : String,
        var longitude : Double,
        var latitude : Double,
        var favourites : Int,
        var grab_bar : Int,
        var grab_limit : Int,
        var section_enabled : Int,
        var seat_enabled : String,
        var premium_rate_limit : Float,
        var deposit_mode : Int,
        var sessions : ArrayList<SessionBean>,
        var desc : String,
        var notice : String,
        var purchased_count : Int,
        var poster : String,
        var js : ArrayList<String>,
        var css : ArrayList<String>,
        var share_url : String
) : Serializable
