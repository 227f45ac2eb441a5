/*
 * Gson model for one province: the JSON key city fills cityList, each City holds its name and area
 * names, and picker labels show the province name.
 */
package com.symevo.symevo.bean.city

import com.google.gson.annotations.SerializedName
import com.bigkoo.pickerview.model.IPickerViewData

/**
 * 省份数据（assets/province.json）：省名和下属城市，城市下有区县
 */
class JsonBean(
    val name: String,
    @SerializedName("city")
    val cityList: List<City>
) : IPickerViewData {

    /** 选择器上显示的文字 */
    override val pickerViewText: String
        get() = name

    class City(val name: String, val area: List<String>)
}
