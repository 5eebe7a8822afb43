/*
 * Holds one Zhuli record, with name and mobile, as a Serializable data class.
 */
package com.zendefen.zendefen.mvp.model.bean.event

import java.io.Serializable

data class Zhuli(var id:Int, var name:String, var mobile:String, var zhuli:Int, var isend:Int, var jlxs:Int, var prize:Int):Serializable
