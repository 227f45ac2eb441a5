/*
 * Carries a list of RuzhuViewBean items alongside total, per_page, current_page and last_page
 * counts.
 */
package com.symevo.symevo.bean.ruzhu

import java.io.Serializable

data class YulehaoListBean(
        val total: Int,
        val per_page: Int,
        var current_page: Int,
        var last_page: Int,
        var data: ArrayList<RuzhuViewBean>
        ) : Serializable
