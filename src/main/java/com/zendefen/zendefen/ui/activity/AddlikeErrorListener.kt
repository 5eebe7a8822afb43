/*
 * Volley error callback that only prints the failed request's message to standard output.
 */
package com.zendefen.zendefen.ui.activity

import com.android.volley.Response
import com.android.volley.VolleyError

object AddlikeErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        print(error.message)
    }
}
