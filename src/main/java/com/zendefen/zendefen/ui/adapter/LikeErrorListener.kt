package com.zendefen.zendefen.ui.adapter

import com.android.volley.Response
import com.android.volley.VolleyError

class LikeErrorListener : Response.ErrorListener{

    companion object {
        val instance:LikeErrorListener by lazy {
            LikeErrorListener()
        }
    }

    override fun onErrorResponse(error: VolleyError?) {
        print(error!!.message)
    }
}
