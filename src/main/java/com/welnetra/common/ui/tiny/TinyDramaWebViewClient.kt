/*
 * Loads each navigated URL back into the same WebView and returns true.
 */
package com.welnetra.common.ui.tiny

import android.webkit.WebView
import android.webkit.WebViewClient

class TinyDramaWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
