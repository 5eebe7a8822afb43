/*
 * Volley success callback that prints each JSON response body to standard output.
 */
package com.zendefen.zendefen.service

import com.android.volley.Response
import org.json.JSONObject

object ResponseLogListener : Response.Listener<JSONObject> {
    override fun onResponse(jsonObject: JSONObject) {
        println("response=$jsonObject")
    }
}
