/*
 * Holds one record in thirty mutable, non-null properties: eight Strings, such as file_path, cover
 * and shareurl, and twenty-two Ints.
 */
package com.symevo.symevo.bean.shipin

import java.io.Serializable

/**
 * The generated equals and hashCode use every property, so changing any var after an instance is
 * placed in a HashSet or HashMap key breaks lookups.
 */
data class ShipinBean(
        var id: Int,
        var uid: Int,
        var ruzhu_id: Int,
        var file_path: String,
        var name: String,
        var cat_id: Int,
        var addtime: Int,
        var view: Int,
        var jingxuan: Int,
        var cover: String,
        var tuijian_startdate: Int,
        var tuijian_enddate: Int,
        var tuijian: Int,
        var bangdan: Int,
        var bangdan_enddate: Int,
        var bangdan_startdate: Int,
        var paixu: Int,
        var keywords: String,
        var description: String,
        var tags: String,
        var content: String,
        var status: Int,
        var iszhanshi: Int,
        var pingfencishu: Int,
        var comment: Int,
        var shoucang: Int,
        var zan: Int,
        var size: Int,
        var updatetime: Int,
        var shareurl: String
) : Serializable
