/*
 * Pairs a catid with a name as a Serializable data class.
 */
package com.symevo.symevo.bean.zixun

import java.io.Serializable

data class ZixunCatBean(

        val catid:Int,
        val name :String
)
    :Serializable
