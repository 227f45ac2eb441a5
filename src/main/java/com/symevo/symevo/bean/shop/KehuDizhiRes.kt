/*
 * Pairs a status code and tishi text with an ArrayList of KehuDizhiBean records, all Serializable
 * together.
 */
package com.symevo.symevo.bean.shop

import java.io.Serializable
import java.util.ArrayList

data class KehuDizhiRes(
    val status: Int,
    val tishi: String,
    val dizhilist: ArrayList<KehuDizhiBean>
): Serializable
