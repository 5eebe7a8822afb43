/*
 * Serializable response that carries status, a tishi text and the dabang_count value.
 */
package com.zendefen.zendefen.mvp.model.bean.shiting

import java.io.Serializable

data class GeshouDabangBean(var status:Int, var tishi:String, var dabang_count:Int):Serializable
