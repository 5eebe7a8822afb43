/*
 * Holds the detail of one event; as a plain class rather than a data class, equals compares
 * identity.
 */
package com.zendefen.zendefen.mvp.model.bean.event

import com.zendefen.zendefen.mvp.model.bean.BannerBean
import java.io.Serializable
import java.util.ArrayList

/**
 * Only banner may be null.
 */
class EventDetail(var id:Int, var introduction:String, var event_id:Int, var js:ArrayList<String>, var css:ArrayList<String>, var isend:Int, var isjoin:Int, var share_url:String, var follow:Int, var like_num:Int, var join_num:Int, var is_like_num:Int, var is_follow:Int, var bmxz:String, var banner_id:Int, var banner:BannerBean?):Serializable
