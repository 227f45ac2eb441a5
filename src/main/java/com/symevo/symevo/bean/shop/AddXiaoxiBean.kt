/*
 * Pairs an Int status and tishi text with one Xiaoxi record.
 */
package com.symevo.symevo.bean.shop

import com.symevo.symevo.bean.xiaoxi.Xiaoxi
import java.io.Serializable

data class AddXiaoxiBean (
        var status:Int,
        var tishi:String,
        var data: Xiaoxi
):Serializable
