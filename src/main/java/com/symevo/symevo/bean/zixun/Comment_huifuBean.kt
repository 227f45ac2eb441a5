/*
 * Serializable data class holding one reply, tied to its parent comment through comment_id.
 */
package com.symevo.symevo.bean.zixun

import java.io.Serializable

data class Comment_huifuBean(var id:Int, var comment_id:Int, var content:String, var uid:Int,
                             var nickname:String, var pic:String, var addtime:Int, var status:Int): Serializable{
}
