/*
 * Volley string request whose form body carries the activity's uid, its gedan id and a fixed state
 * value. These are read from the activity when Volley builds the body, not at construction.
 */
package com.zendefen.zendefen.ui.activity

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class GedanYinyueAddLikeRequest (private val activity: GedanYinyueListActivity, private val url: String, method: Int, requestUrl: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener) : StringRequest(method, requestUrl, listener, errorListener) {
    override fun getParams(): Map<String, String> {
        val jsonMap = HashMap<String, String>()
        jsonMap["uid"] = activity.uid.toString()
        jsonMap["gedan_id"] = activity.gedan.id.toString()
        jsonMap["state"] = "STATE_TOKEN_PLACEHOLDER"
        return jsonMap
    }
}
