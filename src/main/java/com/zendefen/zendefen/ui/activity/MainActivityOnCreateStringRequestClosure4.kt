package com.zendefen.zendefen.ui.activity

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class MainActivityOnCreateStringRequestClosure4(private val activity: MainActivity,private val geshouId:Long,private val url:String,method:Int, url1:String, listener:Response.Listener<String>,errorListener:Response.ErrorListener)
    : StringRequest(method,url1,listener,errorListener) {
    override fun getParams(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        map["id"] = geshouId.toString()
        map["state"] = "YOUR_STATE_TOKEN"
        return map
    }

}
