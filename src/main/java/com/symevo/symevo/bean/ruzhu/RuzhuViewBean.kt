package com.symevo.symevo.bean.ruzhu

import java.io.Serializable

data class RuzhuViewBean(
        val ruzhuview: Ruzhuview,
        var isfollow: Int
) : Serializable {
    /**
     * Ruzhuview is Serializable like the outer RuzhuViewBean, so list pages holding either can be
     * passed whole.
     */
    data class Ruzhuview(
            val id: Int,
            val name: String,
            val jiancheng: String,
            val logo: String,
            val jianjie: String,
            val dizhi: String,
            val fuzeren: String,
            val addtime: Int,
            private val is_delete: Int,
            val type: Int,
            val follow: Int,
            val zixun_count: Int,
            val uid: Int
    ) : Serializable{
        /**
         * is_delete stays private, so this accessor is the only way to read it outside the class.
         */
        fun is_delete(): Int {
          return  this.is_delete
        }
    }

}
