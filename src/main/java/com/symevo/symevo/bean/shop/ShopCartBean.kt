package com.symevo.symevo.bean.shop

import java.io.Serializable

/**
 * 购物车商品bean类
 */
data class ShopCartBean(
    var id : Int ,
    var uid : Int ,
    var shangpin_id : String ,
    var shuoliang : Int ,
    var addtime : Int ,
    var status : Int,
    var updatetime : Int,
    var shangpin : ShangpinBean
) : Serializable
