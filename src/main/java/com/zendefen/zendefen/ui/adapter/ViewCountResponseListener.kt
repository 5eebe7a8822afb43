/*
 * A shared Volley listener for view-count replies. It prints the raw response, parses it as JSON
 * and prints the status when it is not 1. Malformed JSON only prints a stack trace.
 */
package com.zendefen.zendefen.ui.adapter

import com.android.volley.Response

import org.json.JSONException
import org.json.JSONObject

object ViewCountResponseListener : Response.Listener<String> {

    val instance:ViewCountResponseListener
        get() = this

    override fun onResponse(response: String?) {
        println(response)

        try {
            val jsonObject = JSONObject(response)
            if (jsonObject.getInt("status") != 1) {
                print("" + jsonObject.getInt("status").toString())
            }


        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
