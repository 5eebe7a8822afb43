package com.zendefen.zendefen.mvp.model.bean.yanchu

import java.io.Serializable

//对应子Tab的内容
data class YanchuSubCateBean (
    var id:Int,
    var name : String,
    var domain: String,
): Serializable{
}
