/*
 * Carries one entry as a mutable Serializable data class whose fourteen Int and String fields all
 * feed the generated equals, hashCode and copy.
 */
package com.symevo.symevo.bean.xiaoxi

import java.io.Serializable

data class Xiaoxi(
    var id: Int,
    var title: String,
    var content: String,
    var f_uid: Int,
    var t_uid: Int,
    var isnew: Int,
    var ispush: Int,
    var addtime: Int,
    var type: Int,
    var event_id: Int,
    var aid: Int,
    var typename: String,
    var nickname: String,
    var pic: String
):Serializable {
}
