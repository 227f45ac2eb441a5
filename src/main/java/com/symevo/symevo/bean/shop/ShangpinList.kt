/*
 * Carries one page of ShangpinBean records together with the total, per_page, current_page and
 * last_page counters.
 */
package com.symevo.symevo.bean.shop

import java.io.Serializable
import java.util.ArrayList

data class ShangpinList(
    val total: Int,
    val per_page: Int,
    val current_page: Int,
    val last_page: Int,
    val data: ArrayList<ShangpinBean>

):Serializable
