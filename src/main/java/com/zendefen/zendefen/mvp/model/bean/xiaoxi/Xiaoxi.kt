/*
 * Holds one entry's title, content, numeric ids, flags and type code as a Serializable data class
 * whose fields are all mutable.
 */
package com.zendefen.zendefen.mvp.model.bean.xiaoxi

import java.io.Serializable

data class Xiaoxi(
        var id: Int,
        var title: String,
        var content: String,
        var f_uid: Int,
        var t_uid: Int,
        var isnew: Int,
        var ispush: Int,
        var addtime: Int,
        var type: Int,
        var event_id: Int,
        var aid: Int,
        var typename: String
):Serializable
