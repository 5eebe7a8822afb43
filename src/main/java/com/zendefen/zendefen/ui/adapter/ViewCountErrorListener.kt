package com.zendefen.zendefen.ui.adapter

import com.android.volley.Response
import com.android.volley.VolleyError

class ViewCountErrorListener : Response.ErrorListener {

    companion object {
        val instance:ViewCountErrorListener by lazy {
            ViewCountErrorListener()
        }
    }

    override fun onErrorResponse(error: VolleyError?) {
        print(error!!.message)
    }
}
