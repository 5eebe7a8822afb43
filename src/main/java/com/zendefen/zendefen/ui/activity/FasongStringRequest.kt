/*
 * Volley string request that sends the given content as form data, with the user's uid, tmp_id,
 * type and stored password taken from the list activity, plus a fixed state value.
 */
package com.zendefen.zendefen.ui.activity

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

import java.util.HashMap

// POSt请求重写
// 上传的参数在activity中可获取
class FasongStringRequest(private val activity: ZhuanjiYinyueListActivity,
                          private val content : String,
                          private val url: String,
                          method: Int, requestUrl: String,
                          listener: Response.Listener<String>,
                          errorListener: Response.ErrorListener?)
    : StringRequest(method, requestUrl, listener, errorListener) {
    /**
     * Volley reads these parameters when it encodes the body, so the activity's fields are read at
     * send time, not at construction.
     */
    override fun getParams(): Map<String, String> {
        val stringMap : MutableMap<String, String> = HashMap()
        stringMap.put("uid", activity.uid.toString())
        stringMap.put("content", content)
        stringMap.put("tmp_id", activity.tmp_id.toString())
        stringMap.put("type", activity.type.toString())
        // userInfo must be set by then, or the !! throws a NullPointerException while the body is
        // built.
        stringMap.put("password", activity.appData.userInfo!!.password)
        stringMap.put("state", "STATE_TOKEN_PLACEHOLDER")
        return stringMap
    }
}
