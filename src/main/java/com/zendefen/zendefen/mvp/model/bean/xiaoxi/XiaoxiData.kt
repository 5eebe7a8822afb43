/*
 * Carries an ArrayList of Serializable Xiaoxi items, so the whole object can be serialized
 * together.
 */
package com.zendefen.zendefen.mvp.model.bean.xiaoxi

import java.io.Serializable

data class XiaoxiData(
        var count: Int,
        var p: Int,
        var tishi: String,
        var list: ArrayList<Xiaoxi>
):Serializable
