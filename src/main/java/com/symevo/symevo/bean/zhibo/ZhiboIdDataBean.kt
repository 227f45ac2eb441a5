/*
 * Serializable pair of a String id and one ZhiboBean, both reassignable.
 */
package com.symevo.symevo.bean.zhibo

import java.io.Serializable

data class ZhiboIdDataBean (
    var id:String,
    var zhibo:ZhiboBean
):Serializable
