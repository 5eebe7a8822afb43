/*
 * Volley string request whose form body carries the album id and a fixed state value. The method,
 * URL and both listeners pass unchanged to StringRequest.
 */
package com.zendefen.zendefen.ui.activity

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class GetZhuanjiRequest(private val activity: MainActivity,private val zhuanjiId:Long,private val capturedUrl:String,method:Int, url:String, listener:Response.Listener<String>,errorListener:Response.ErrorListener)
    :StringRequest(method, url, listener, errorListener) {
    /**
     * A new map is built on each call; the id is sent as its decimal string, for example 42
     * becomes "42".
     */
    override fun getParams(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        map["id"] = zhuanjiId.toString()
        map["state"] = "YOUR_STATE_TOKEN"
        return map
    }
}
