/*
 * One Serializable page of Ruzhuview entries, with item total, page size, and current and last
 * page numbers.
 */
package com.symevo.symevo.bean.ruzhu

import java.io.Serializable
import java.util.ArrayList

data class RuzhuListBean(
        val total: Int,
        val per_page: Int,
        var current_page: Int,
        var last_page: Int,
        var data: ArrayList<RuzhuViewBean.Ruzhuview>
) : Serializable
