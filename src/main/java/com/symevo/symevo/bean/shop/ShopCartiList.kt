package com.symevo.symevo.bean.shop

import java.io.Serializable

/**
 * 购物车列表返回数据
 */
data class ShopCartiList(
    val status: Int,
    val tishi: String,
    val data: ArrayList<ShopCartBean>
) : Serializable
