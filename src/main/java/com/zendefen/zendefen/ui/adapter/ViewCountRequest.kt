/*
 * A Volley string request whose form body carries the user id, the song id and a fixed state
 * value. The method, address and listeners go straight to StringRequest.
 */
package com.zendefen.zendefen.ui.adapter

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class ViewCountRequest(private val uid: Any?, private val id:Int, url:String,  method:Int, requestUrl:String, listener: Response.Listener<String>?, errrorListener: Response.ErrorListener) : StringRequest(method, requestUrl, listener, errrorListener) {

    override fun getParams(): Map<String, String> {
        val map =  HashMap<String, String>()

        // Because uid is typed Any?, a null uid is sent as the text null.
        map.put("uid",uid.toString())
        map.put("id",id.toString())
        map.put("state", "STATE_KEY_PLACEHOLDER")

        return map
    }
}
