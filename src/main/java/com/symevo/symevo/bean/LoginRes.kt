/*
 * Data class bundling jg, tishi and a non-null UserInfo, compared by all three.
 */
package com.symevo.symevo.bean

import java.io.Serializable

data class LoginRes(var jg: Int, var logininfo: UserInfo, var tishi: String): Serializable {
}
