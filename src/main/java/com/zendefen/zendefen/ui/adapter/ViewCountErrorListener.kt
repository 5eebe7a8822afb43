/*
 * A shared Volley error listener for view-count requests, which only prints the error's message to
 * standard output.
 */
package com.zendefen.zendefen.ui.adapter

import com.android.volley.Response
import com.android.volley.VolleyError

object ViewCountErrorListener : Response.ErrorListener {

    val instance:ViewCountErrorListener
        get() = this

    override fun onErrorResponse(error: VolleyError?) {
        print(error!!.message)
    }
}
