/*
 * Holds one event entry as a Serializable data class, so it can pass whole through Java object
 * serialization.
 */
package com.zendefen.zendefen.mvp.model.bean.event

import java.io.Serializable

/**
 * Every field is non-null, so construction needs all twenty values.
 */
data class EventBean(var id:Int,var pic:String, var uid:Int,
                     var duty_name:String, var like_num:Int, var join_num:Int, var category_id:Int, var type_id:Int, var title:String, var city:String, var address:String, var addtime:Int, var jianglixingshi:Int, var prize:Int, var tags:String, var host:String, var isend:Int,
                     var start_date:Int, var joinend_date:Int, var bmxz:String):Serializable
