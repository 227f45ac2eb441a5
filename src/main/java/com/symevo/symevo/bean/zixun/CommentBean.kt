/*
 * Mutable Serializable record of ids, text fields, Int counters and a nested huifu_list.
 */
package com.symevo.symevo.bean.zixun

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializing this bean also writes every Comment_huifuBean in huifu_list, so each must be
 * Serializable.
 */
data class CommentBean (
    var id:Int,
    var aid:Long,
    var content:String,
    var uid:Long,
    var nickname:String,
    var addtime:Int,
    var pingtai:Int,
    var zan:Int,
    var status:Int,
    var huifu:Int,
    var type:Int,
    var pic:String,
    var huifu_list:ArrayList<Comment_huifuBean>
):Serializable
