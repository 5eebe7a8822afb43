/*
 * A shared Volley error listener for like requests, which prints the error message to standard
 * output.
 */
package com.zendefen.zendefen.ui.adapter

import com.android.volley.Response
import com.android.volley.VolleyError

object LikeErrorListener : Response.ErrorListener{

    val instance:LikeErrorListener
        get() = this

    override fun onErrorResponse(error: VolleyError?) {
        print(error!!.message)
    }
}
