/*
 * Holds one record as a data class of mutable properties, so equality, hashing and copy() cover
 * every constructor field, and Java serialization can write the whole object.
 */
package com.zendefen.zendefen.mvp.model.bean.shiting

import java.io.Serializable

/**
 * Every field is non-null, so each value must be supplied when building or deserializing an
 * instance; filesize alone is a Long.
 */
data class YinyueBean (
    var id: Int,
    var name: String,
    var yanchang: String,
    var zuoqu: String,
    var zuoci: String,
    var type: Int,
    var pic: String,
    var path: String,
    var url: String,
    var geci: String,
    var jianjie: String,
    var addtime: Int,
    var lrc: String,
    var paixu: Int,
    var geshou_id: Int,
    var zhuanji_id: Int,
    var zhuanji_name: String,
    var xihuan: Int,
    var xiazai: Int,
    var duration: Int,
    var filesize: Long,
    var sq: Int,
    var view: Int,
    var like: Int,
    var comment: Int
) : Serializable
