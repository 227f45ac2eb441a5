/*
 * Groups a list of ShipinBean items under an id, name, pid and paixu, all set once as val fields.
 */
package com.symevo.symevo.bean.shipin

import java.io.Serializable
import java.util.ArrayList

data class ShipinCatDataBean (
        val id: Int,
        val name: String,
        val pid: Int,
        val paixu: Int,
        val list: ArrayList<ShipinBean>

):Serializable
