/*
 * Supplies a WebChromeClient whose onProgressChanged override does no work.
 */
package com.zendefen.zendefen.ui.activity

import android.webkit.WebChromeClient
import android.webkit.WebView

class WebLiuLanWebChromeClient : WebChromeClient(){
    override fun onProgressChanged(view: WebView, newProgress: Int) {
    }
}
