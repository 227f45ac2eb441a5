/*
 * Carries a list of ShipinBean items plus four Int counters, all var fields that can be reassigned
 * after creation.
 */
package com.symevo.symevo.bean.shipin

import java.io.Serializable
import java.util.ArrayList

data class ShipinDataBean (
        var total:Int,
        var per_page:Int,
        var current_page:Int,
        var last_page:Int,
        var data:ArrayList<ShipinBean>

):Serializable
