/*
 * Volley error listener that prints the failed request's error to standard output, using one
 * shared companion instance.
 */
package com.zendefen.zendefen

import com.android.volley.Response
import com.android.volley.VolleyError

//出错打日志
class ErrorLogListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
        println("有问题！"+error )
    }

    companion object {
        val instance = ErrorLogListener()
    }
}
