/*
 * Holds one item's record as a mutable data class whose properties are all non-null and have no
 * defaults, so the constructor needs every value.
 */
package com.symevo.symevo.bean.shop

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization walks every field, so it throws NotSerializableException unless each
 * CanshuBean in canshu is serializable; equals and hashCode compare all properties, lists
 * included.
 */
data class ShangpinBean(
    var id: Int,
    var name: String,
    var jiazhi: Int,
    var jine: Float,
    var pic: String,
    var type_id: Int,
    var zidingyitype: String,
    var category: Int,
    var xiangguan: String,
    var content: String,
    var status: Int,
    var kucun: Int,
    var danwei: String,
    var uid: Int,
    var paixu: Int,
    var addtime: Int,
    var xiangou: Int,
    var shiwu: Int,
    var shoucang: Int,
    var view: Int,
    var description: String,
    var keyword: String,
    var shenhe: Int,
    var baoyou: Int,
    var yunfei: Float,
    var city: String,
    var province: String,
    var shareurl: String,
    var js: ArrayList<String>,
    var css: ArrayList<String>,
    var share_url: String,
    var canshu: ArrayList<CanshuBean>,
    var qitianwuliyou: String,
    var nickname: String
):Serializable
