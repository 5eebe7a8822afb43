package com.zendefen.zendefen.mvp.model.bean.yanchu

import java.io.Serializable

//城市信息
data class YanchuCityBean(
    var id:Int,
    var name: String,
    var pingyin: String,
    var domain:String
): Serializable{
}
