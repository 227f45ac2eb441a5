/*
 * Holds one record as a Serializable data class: int, float and string fields, plus a nested
 * KehuDizhiBean and an ArrayList of JiaoyiShangpin entries.
 */
package com.symevo.symevo.bean.shop

import java.io.Serializable
import java.util.ArrayList

/**
 * Every field is var, so the equals and hashCode results change after any field or the list is
 * modified. Note that shuliang is a String here but an Int in JiaoyiShangpin.
 */
data class JiaoyiBean(
    var id: Int,
    var shangpin_id: String,
    var uid: Int,
    var nickname: String,
    var jine: Float,
    var kuaidifei: Float,
    var dizhi_id: Int,
    var fahuo: Int,
    var addtime: Int,
    var shouhuo: Int,
    var fukuanfangshi: Int,
    var kuaidiname: String,
    var kuaididanhao: String,
    var lxdh: String,
    var liuyan: String,
    var shuliang: String,
    var status: Int,
    var koujifen: Int,
    var fahuoshuoming: String,
    var zhifu: Int,
    var maijiauid: Int,
    var maijianickname: String,
    var trade_no: String,
    var kehudizhi: KehuDizhiBean,
    var jiaoyi_shangpin_list: ArrayList<JiaoyiShangpin>
) : Serializable
