/*
 * Mutable data class holding one record with its nested GeshouBean and view, like and comment
 * counts; being Serializable, instances can go through Java serialization.
 */
package com.zendefen.zendefen.mvp.model.bean.shiting

import java.io.Serializable

data class ZhuanjiBean(
        var id:Int,
        var name:String,
        var pic:String,
        var jianjie:String,
        var addtime:Int,
        var geshou_id:Int,
        var geshou_name:String,
        var faxingtime:Int,
        var faxingcompany:String,
        var geshou:GeshouBean,
        var view:Int,
        var like:Int,
        var comment:Int
):Serializable
