/*
 * Same status and tishi as ResBean plus jiaoyi_id, with no shared supertype.
 */
package com.symevo.symevo.bean

import java.io.Serializable

class ResGoumaiJiluBean(var status: Int, var tishi: String, var jiaoyi_id: Int) : Serializable {
}
