/*
 * Immutable Serializable record with Int id and updatedate plus String name and url.
 */
package com.symevo.symevo.bean.zhishu

import java.io.Serializable

data class ZhishuTypeBean (
    val id:Int,
    val name:String,
    val url:String,
    val updatedate:Int
):Serializable
