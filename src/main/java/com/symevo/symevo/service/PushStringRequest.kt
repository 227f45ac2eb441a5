/*
 * Subclasses Volley's StringRequest so fetchDefaultPush sends a POST; getParams returns an empty
 * map, so the form body carries no fields.
 */
package com.symevo.symevo.service

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import java.util.HashMap

class PushStringRequest(
    url: String,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Request.Method.POST, url, listener, errorListener) {

    override fun getParams(): Map<String, String> {
        val map: MutableMap<String, String> = HashMap()
        return map
    }

}
