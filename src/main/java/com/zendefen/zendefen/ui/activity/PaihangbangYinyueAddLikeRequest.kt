/*
 * Volley string request for the chart like action. Its form body takes the user id and chart id
 * from the owning PaihangbangYinyueListActivity, plus a fixed state value.
 */
package com.zendefen.zendefen.ui.activity

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class PaihangbangYinyueAddLikeRequest(private val activity: PaihangbangYinyueListActivity,private val url:String,method:Int, requestUrl:String, listener:Response.Listener<String>,errorListener: Response.ErrorListener)
    :StringRequest(method, requestUrl, listener, errorListener) {
    /**
     * The activity's uid and paihangbang are read when Volley calls this, not when the request is
     * constructed, so later changes on the activity are what get sent.
     */
    override fun getParams(): MutableMap<String, String> {
        val map = HashMap<String, String>()
        map["uid"] = activity.uid.toString()
        map["paihangbang_id"] = activity.paihangbang.id.toString()
        map["state"] = "YOUR_LIKE_STATE_TOKEN"
        return map
    }
}
