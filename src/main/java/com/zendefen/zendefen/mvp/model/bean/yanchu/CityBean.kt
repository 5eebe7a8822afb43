/*
 * Holds one city's id, name, pinyin and domain as a Serializable value.
 */
package com.zendefen.zendefen.mvp.model.bean.yanchu

import java.io.Serializable

data class CityBean(
    var id:Int,
    var name:String,
    var pinyin:String,
    var domain:String
):Serializable
