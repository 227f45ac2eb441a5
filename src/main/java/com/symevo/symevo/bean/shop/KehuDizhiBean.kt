/*
 * Plain data holder of seven mutable fields, Serializable so whole instances can go through Java
 * serialization.
 */
package com.symevo.symevo.bean.shop

import java.io.Serializable

data class KehuDizhiBean(
    var id: Int,
    var uid: Int,
    var kehudianhua: String,
    var kehuname: String,
    var kehudizhi: String,
    var addtime: Int,
    var status: Int
) : Serializable {
}
