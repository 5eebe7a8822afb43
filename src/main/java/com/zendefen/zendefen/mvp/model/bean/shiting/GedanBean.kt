/*
 * Serializable song list record; SearchActivity passes the whole object as the gedan intent extra,
 * together with its id as id.
 */
package com.zendefen.zendefen.mvp.model.bean.shiting

import java.io.Serializable
import java.util.ArrayList

data class GedanBean(
        var id:Int,
        var name:String,
        var pic:String,
        var jianjie:String,
        var yinyue_ids_arr:ArrayList<YinyueidsBean>,
        var view:Int,
        var like:Int,
        var comment:Int
):Serializable
