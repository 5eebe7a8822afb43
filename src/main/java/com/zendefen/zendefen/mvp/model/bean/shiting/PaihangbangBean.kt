/*
 * Serializable ranking record that holds its song ids twice: as the yinyue_ids string and as the
 * yinyue_ids_arr list of YinyueidsBean.
 */
package com.zendefen.zendefen.mvp.model.bean.shiting

import java.io.Serializable
import java.util.ArrayList

data class PaihangbangBean(
        var id:Int,
        var name:String,
        var catid:Int,
        var addtime:Int,
        var pic:String,
        var jianjie:String,
        var yinyue_ids:String,
        var view:Int,
        var like:Int,
        var yinyue_ids_arr:ArrayList<YinyueidsBean>
):Serializable
