package com.symevo.symevo.bean.shop

import com.symevo.symevo.bean.xiaoxi.Xiaoxi
import java.io.Serializable
import java.util.ArrayList

//{
//    "total": 1, //总数据数
//    "per_page": 20,//每页条数
//    "current_page": 1, //当前数
//    "last_page": 1, //最后页数
//    "data": []
//}

data class MaijiaXiaoxiList(
    val total: Int,
    val per_page: Int,
    val current_page: Int,
    val last_page: Int,
    val data: ArrayList<Xiaoxi>
): Serializable
