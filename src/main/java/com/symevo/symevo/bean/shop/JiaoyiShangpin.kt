/*
 * Pairs an Int shuliang with a ShangpinBean for a JiaoyiBean's list.
 */
package com.symevo.symevo.bean.shop

import java.io.Serializable

data class JiaoyiShangpin(
    val shuliang: Int,
    val shangpin: ShangpinBean
):Serializable
