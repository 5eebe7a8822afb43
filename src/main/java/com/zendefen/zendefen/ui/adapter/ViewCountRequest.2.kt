package com.zendefen.zendefen.ui.adapter

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

internal class ViewCountRequest(private val uid: Any?, private val id: Int, url: String, method: Int, url1: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener) : StringRequest(method, url1, listener, errorListener) {
    override fun getParams(): Map<String, String> {
        val params = HashMap<String, String>()
        //添加数据
        params["uid"] = uid.toString()
        params["id"] = id.toString()
        params["state"] = "STATE_TOKEN_PLACEHOLDER"
        return params
    }
}
