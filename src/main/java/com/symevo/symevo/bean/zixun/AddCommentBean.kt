/*
 * Serializable wrapper pairing an Int status and tishi text with one CommentBean.
 */
package com.symevo.symevo.bean.zixun

import java.io.Serializable

data class AddCommentBean (
    var status:Int,
    var tishi:String,
    var data:CommentBean
):Serializable
