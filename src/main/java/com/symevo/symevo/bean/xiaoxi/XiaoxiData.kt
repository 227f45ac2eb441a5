/*
 * Bundles count, p, tishi and an ArrayList of Xiaoxi into one Serializable value.
 */
package com.symevo.symevo.bean.xiaoxi

import java.io.Serializable
import java.util.ArrayList

data class XiaoxiData(
    var count: Int,
    var p: Int,
    var tishi: String,
    var list: ArrayList<Xiaoxi>
):Serializable {
}
