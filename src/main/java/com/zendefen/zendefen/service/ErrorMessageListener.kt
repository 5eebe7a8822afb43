/*
 * Volley error callback that prints only the failure's message text, with no newline.
 */
package com.zendefen.zendefen.service

import com.android.volley.Response
import com.android.volley.VolleyError

object ErrorMessageListener : Response.ErrorListener {
    override fun onErrorResponse(volleyError: VolleyError) {
        print(volleyError.message)
    }
}
