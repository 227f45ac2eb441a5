/*
 * Holds an immutable id and name, serializable through java.io.Serializable.
 */
package com.symevo.symevo.bean.ruzhu

import java.io.Serializable

data class YulehaoCatBean(val id: Int, val name: String) : Serializable
