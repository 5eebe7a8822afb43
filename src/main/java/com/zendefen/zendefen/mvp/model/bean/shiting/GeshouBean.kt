/*
 * Serializable singer record; SearchActivity sends it as the geshou intent extra alongside its id.
 */
package com.zendefen.zendefen.mvp.model.bean.shiting

import java.io.Serializable

data class GeshouBean(
        var id:Int,
        var name:String,
        var pic:String,
        var jianjie:String,
        var view:Int,
        var like:Int,
        var dabang_count:Int
):Serializable
