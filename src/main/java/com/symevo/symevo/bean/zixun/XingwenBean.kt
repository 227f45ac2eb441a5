/*
 * Holds one page of results: totals, page numbers and an ArrayList of item records. It has no
 * logic beyond what Kotlin generates for data classes.
 */
package com.symevo.symevo.bean.zixun

import java.io.Serializable

/**
 * Only current_page and last_page can be reassigned, and the data list itself can be changed in
 * place. Only the nested Data implements Serializable, so one record can go through java.io
 * serialization but this outer object cannot.
 */
data class XingwenBean(
    val total: Int,
    val per_page: Int,
    var current_page: Int,
    var last_page:Int,
    val data: ArrayList<Data>
) {
    /**
     * cover_count, cover2 and cover3 are var. The generated equals and hashCode read them, so
     * reassigning one changes equality and breaks lookup in hash sets.
     */
    data class Data(
        val aid: Long,
        val catid: Int,
        val bid: Int,
        val uid: Int,
        val username: String,
        val title: String,
        val highlight: String,
        val author: String,
        val from: String,
        val fromurl: String,
        val url: String,
        val summary: String,
        val pic: String,
        var cover_count: Int,
        var cover2: String,
        var cover3: String,
        val thumb: Int,
        val remote: Int,
        val id: Int,
        val idtype: String,
        val contents: Int,
        val allowcomment: Int,
        val owncomment: Int,
        val click1: Int,
        val click2: Int,
        val click3: Int,
        val click4: Int,
        val click5: Int,
        val click6: Int,
        val click7: Int,
        val click8: Int,
        val tag: String,
        val dateline: Long,
        val status: Int,
        val showinnernav: Int,
        val preaid: Int,
        val nextaid: Int,
        val htmlmade: Int,
        val htmlname: String,
        val htmldir: String,
        val keywords: String,
        val viewnum: Int,
        val commentcount: Int,
        val zancount: Int,
        val shipinurl: String
    ):Serializable
}
