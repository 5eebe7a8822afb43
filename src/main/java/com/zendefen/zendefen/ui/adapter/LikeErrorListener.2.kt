package com.zendefen.zendefen.ui.adapter

import com.android.volley.Response
import com.android.volley.VolleyError

internal object LikeErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        val disp = "" + error.message
        print(disp)
    }
}
