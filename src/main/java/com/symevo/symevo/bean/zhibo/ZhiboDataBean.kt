/*
 * Serializable holder pairing count and p with a mutable ZhiboBean list.
 */
package com.symevo.symevo.bean.zhibo

import java.io.Serializable
import java.util.ArrayList

data class ZhiboDataBean (
    var count:Int,
    var p:Int,
    var list:ArrayList<ZhiboBean>
):Serializable
