/*
 * Prints each failed Volley request's error to standard output for debugging.
 */
package com.zendefen.zendefen.service

import com.android.volley.Response
import com.android.volley.VolleyError

object ErrorDetailListener : Response.ErrorListener {
    override fun onErrorResponse(e: VolleyError) {
        println("有问题！$e")
    }
}
