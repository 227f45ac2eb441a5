/*
 * Holds one page of JiaoyiBean records together with its paging counters.
 */
package com.symevo.symevo.bean.shop

import java.io.Serializable
import java.util.ArrayList

data class JiaoyiList(
    val total: Int,
    val per_page: Int,
    val current_page: Int,
    val last_page: Int,
    val data: ArrayList<JiaoyiBean>
) : Serializable
