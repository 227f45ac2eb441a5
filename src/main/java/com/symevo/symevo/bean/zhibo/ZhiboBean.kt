/*
 * Mutable Serializable data class of twenty-four Int and String fields, all compared by the
 * generated equals.
 */
package com.symevo.symevo.bean.zhibo

import java.io.Serializable

/**
 * No property is nullable or has a default, so every value must be passed when constructing.
 */
data class ZhiboBean(
    var id: Int,
    var name: String,
    var cover_id: Int,
    var category_id: Int,
    var moban: String,
    var url: String,
    var type: Int,
    var jianjie: String,
    var paixu: Int,
    var status: Int,
    var addtime: Int,
    var bgcolor: String,
    var appname: String,
    var streamname: String,
    var starttime: Int,
    var endtime: Int,
    var zhiboad: String,
    var pic: String,
    var appm3u8: String,
    var appurl: String,
    var keywords: String,
    var shareurl: String,
    var view: Int,
    var zan: Int
) :Serializable
