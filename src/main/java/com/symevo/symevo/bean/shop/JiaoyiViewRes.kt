/*
 * Wraps a single JiaoyiBean in find alongside an Int status and a tishi string.
 */
package com.symevo.symevo.bean.shop

import java.io.Serializable

data class JiaoyiViewRes(
    val status: Int,
    val tishi: String,
    val find: JiaoyiBean
) : Serializable
