/*
 * Keeps link navigation inside the same WebView: it loads the URL itself and returns true, so the
 * default handling is skipped.
 */
package com.welnetra.common.ui.kan

import android.webkit.WebView
import android.webkit.WebViewClient

class LKanWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
