package com.zendefen.zendefen.mvp.model.bean.shiting

import java.io.Serializable

/** 排行榜分类：name 是分类 catid */
data class PaihangbangCatBean(var name:String, var pic:String):Serializable
