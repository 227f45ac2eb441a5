/*
 * Holds an id with a name and value string, all Serializable.
 */
package com.symevo.symevo.bean.shop

import java.io.Serializable

data class CanshuBean(
        val id: Int,
        val name: String,
        val value: String
):Serializable
