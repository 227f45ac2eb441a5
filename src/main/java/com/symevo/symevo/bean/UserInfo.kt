/*
 * Holds one user's profile as a Serializable data class whose every property is a var, so fields
 * can change after construction.
 */
package com.symevo.symevo.bean

import java.io.Serializable

/**
 * Birth date is split into three strings; generated equals, hashCode and toString cover every
 * field, password included.
 */
data class UserInfo(var uid: Long,
                    var resideprovince: String,
                    var residecity: String,
                    var username: String,
                    var bio: String,
                    var nickname: String,
                    var interest: String,
                    var gender: String,
                    var headerurl: String,
                    var qq: String,
                    var mobile: String,
                    var email: String,
                    var realname: String,
                    var company: String,
                    var position: String,
                    var password: String,
                    var birthyear: String,
                    var birthmonth: String,
                    var birthday: String) : Serializable {

}
