/*
 * Holds immutable Int id, pid and paixu values with a String name.
 */
package com.symevo.symevo.bean.shipin

import java.io.Serializable

data class ShipinCatBean(val id: Int, val name: String, val pid: Int, val paixu: Int)  : Serializable
