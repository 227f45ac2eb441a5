/*
 * A plain class, not a data class, so instances compare by identity only.
 */
package com.symevo.symevo.bean

import java.io.Serializable

class ResBean(var status: Int, var tishi: String) : Serializable {
}
