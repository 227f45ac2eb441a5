package com.symevo.symevo.bean.shop

import java.io.Serializable

/**
 * 选中的 list
 */
data class ShopCartXuanzeList(
    // item 对应position
    val position : Int ,
    // 选中的状态
    val xuanze : Boolean ,
    val shuliang : Int ,
    // 选中的数据
    val item : ShopCartBean
) : Serializable
