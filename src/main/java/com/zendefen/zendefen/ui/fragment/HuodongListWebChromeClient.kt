/*
 * A WebChromeClient whose progress callback has an empty body, so page-load progress updates are
 * ignored.
 */
package com.zendefen.zendefen.ui.fragment

import android.webkit.WebChromeClient
import android.webkit.WebView

class HuodongListWebChromeClient : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
    }
}
