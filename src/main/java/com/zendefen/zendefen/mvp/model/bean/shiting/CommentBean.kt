/*
 * Serializable comment record with its id, the author's uid, nickname and pic, the content text
 * and addtime.
 */
package com.zendefen.zendefen.mvp.model.bean.shiting

import java.io.Serializable

data class CommentBean(
        var id:Int,
        var uid:Long,
        var nickname:String,
        var pic:String,
        var content:String,
        var addtime:Int
):Serializable
