/*
 * Handles a failed like request by printing the Volley error message, which may be null.
 */
package com.zendefen.zendefen.ui.activity

import com.android.volley.Response
import com.android.volley.VolleyError

object GeshouYinyueAddLikeErrorListener: Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        val errorMessage = error.message
        print(errorMessage)
    }
}
