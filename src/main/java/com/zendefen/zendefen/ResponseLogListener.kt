/*
 * Volley success listener that prints each JSON response to standard output, using one shared
 * companion instance.
 */
package com.zendefen.zendefen

import com.android.volley.Response
import org.json.JSONObject

//收到返回打日志
class ResponseLogListener : Response.Listener<JSONObject> {
    override fun onResponse(response: JSONObject) {
        println("response=$response")
    }

    companion object {
        val instance = ResponseLogListener()
    }
}
