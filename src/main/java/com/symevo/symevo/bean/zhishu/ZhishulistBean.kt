/*
 * Serializable holder of total, p and ZhishuBean list; fields are val, yet the ArrayList stays
 * mutable.
 */
package com.symevo.symevo.bean.zhishu

import java.io.Serializable
import java.util.ArrayList

data class ZhishulistBean (
    val total:Int,
    val p:Int,
    val list:ArrayList<ZhishuBean>
):Serializable
