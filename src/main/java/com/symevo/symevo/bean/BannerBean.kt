/*
 * Holds one banner record as mutable, Java-serializable properties; it performs no validation or
 * conversion.
 */
package com.symevo.symevo.bean

import java.io.Serializable

/**
 * Data-class equality, hashCode, toString and copy use all seventeen properties; each is non-null,
 * so every value must be supplied.
 */
data class BannerBean(var id: Int,
                      var murl: String,
                      var url: String,
                      var category: Int,
                      var title: String,
                      var description: String,
                      var status: Int,
                      var create_time: Int,
                      var paixu: Int,
                      var shuoming: String,
                      var zan: Int,
                      var fanzan: Int,
                      var start_time: Int,
                      var end_time: Int,
                      var qukuaibianhao: Int,
                      var pic: String,
                      var urltype: String) : Serializable {
}
