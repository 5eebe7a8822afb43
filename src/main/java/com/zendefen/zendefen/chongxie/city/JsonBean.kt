/*
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor
 * for this class.
 */
package com.zendefen.zendefen.chongxie.city

import com.bigkoo.pickerview.model.IPickerViewData

/**
 * 省市区数据（assets/province.json 的一个省）：省名、城市列表，每个城市有地区列表
 */
class JsonBean(var name: String = "", var cityList: ArrayList<CityBean> = ArrayList()) : IPickerViewData {

    //选择器里显示的文字
    override fun getPickerViewText(): String = name

    class CityBean(var name: String = "", var area: ArrayList<String> = ArrayList())
}
