/*
 * Volley string request that posts the given content together with values read from the activity
 * when the body is built: uid, tmp_id, type, the stored user password and a fixed state value.
 */
package com.zendefen.zendefen.ui.activity

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

class GedanYinyueFasongRequest(private val activity: GedanYinyueListActivity, private val content: String, private val url: String, method: Int, requestUrl: String, listener: Response.Listener<String>, errorListener: Response.ErrorListener) : StringRequest(method, requestUrl, listener, errorListener) {
    override fun getParams(): Map<String, String> {
        val jsonMap = HashMap<String, String>()
        jsonMap["uid"] = activity.uid.toString()
        jsonMap["content"] = content
        jsonMap["tmp_id"] = activity.tmp_id.toString()
        jsonMap["type"] = activity.type.toString()
        // Needs a logged-in user; a null userInfo throws a NullPointerException when Volley builds
        // the body.
        jsonMap["password"] = activity.appData.userInfo!!.password
        jsonMap["state"] = "STATE_TOKEN_PLACEHOLDER"
        return jsonMap
    }
}
