/*
 * Holds one content record nested under a single viewcontent property, as data classes that derive
 * equality, copy and toString from their constructor properties.
 */
package com.symevo.symevo.bean.zixun

import java.io.Serializable
import java.util.ArrayList

data class XingwenViewBean(
        val viewcontent: Viewcontent

){
    /**
     * Only commentcount, zancount and isshoucang are var, so those three can be changed in place.
     * Viewcontent is Serializable while the outer wrapper is not.
     */
    data class Viewcontent (
            val aid: Long,
            val catid: Int,
            val title: String,
            val uid :Long,
            val username: String,

            val author: String,
            val from: String,
            val ruzhu_id: Int,


            val summary: String,
            val pic:String,

            var commentcount: Int,
            var zancount: Int,
            val keywords:String,
            val dateline: Long,
            val tag:String,
            val content: String,
            val js:ArrayList<String>,
            val css:ArrayList<String>,
            val share_url:String,
            val pingtai:Int,
            var isshoucang:Int)
        :Serializable

}
