/*
 * Volley string request whose form body holds the current user's id, the id of the activity's
 * zhuanji and a fixed state value, all read from the given list activity.
 */
package com.zendefen.zendefen.ui.activity

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import java.util.HashMap

class AddlikeStringRequest(private val activity: ZhuanjiYinyueListActivity,
                 private val url: String,
                 method: Int, requestUrl: String,
                 listener: Response.Listener<String> ,
                 errorListener: Response.ErrorListener)
    : StringRequest(method, requestUrl, listener, errorListener) {
    /**
     * Volley asks for these parameters when it encodes a POST or PUT body, so the uid and zhuanji
     * id are read from the activity at send time, not when the request is built.
     */
    override fun getParams(): Map<String, String> {
        val stringMap : MutableMap<String, String> = HashMap()
        stringMap.put("uid" , activity.uid.toString())
        stringMap.put("zhuanji_id" , activity.zhuanji.id.toString())
        stringMap.put("state" , "STATE_TOKEN_PLACEHOLDER")
        return stringMap
    }
}
