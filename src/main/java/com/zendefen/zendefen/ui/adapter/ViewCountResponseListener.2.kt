package com.zendefen.zendefen.ui.adapter

import com.android.volley.Response

import org.json.JSONException
import org.json.JSONObject

internal object ViewCountResponseListener : Response.Listener<String> {
    override fun onResponse(response: String) {
        println(response)
        try {
            val jsonObject = JSONObject(response)

            val status = jsonObject.getInt("status")
            if (status != 1) {
                val disp = "" + jsonObject.getInt("status")
                print(disp)
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
