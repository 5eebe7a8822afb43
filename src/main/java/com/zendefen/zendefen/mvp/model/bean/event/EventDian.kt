/*
 * Holds a status, num, type and tishi string as a Serializable data class.
 */
package com.zendefen.zendefen.mvp.model.bean.event

import java.io.Serializable

data class EventDian(var status:Int,var num:Int,var type:String,var tishi:String):Serializable
