/*
 * Immutable Serializable record of Int ids, a keyword, a zhishu value and addtime.
 */
package com.symevo.symevo.bean.zhishu

import java.io.Serializable

data class ZhishuBean (
    val id:Int,
    val keyword:String,
    val zhishu:Int,
    val addtime:Int,
    val zhishu_id:Int
):Serializable
