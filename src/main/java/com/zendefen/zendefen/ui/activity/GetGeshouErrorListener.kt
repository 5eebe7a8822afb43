/*
 * Singleton Volley error listener that only prints the error message to standard output, without a
 * newline.
 */
package com.zendefen.zendefen.ui.activity

import com.android.volley.Response
import com.android.volley.VolleyError

object GetGeshouErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        System.out.print(error.message)
    }
}
