/*
 * Pairs a status code and tishi text with one non-null ShangpinBean in find.
 */
package com.symevo.symevo.bean.shop

import java.io.Serializable

data class ShangpinViewRes(
    val status: Int,
    val tishi: String,
    val find: ShangpinBean
):Serializable
