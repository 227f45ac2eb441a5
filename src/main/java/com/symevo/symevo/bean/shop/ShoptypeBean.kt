package com.symevo.symevo.bean.shop

import java.io.Serializable

/**
 * 商品类型bean类
 */
data class ShoptypeBean(
    var id : Int ,
    var name : String ,
    var pid : String,
    var paixu : Int,
    var pic : String
) : Serializable
