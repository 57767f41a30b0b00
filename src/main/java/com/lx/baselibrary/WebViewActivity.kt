/*
 * Opens a web page inside the app, titled from the intent.
 */
package com.lx.baselibrary

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the page at the "url" extra under the "title" extra.
 */
class WebViewActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_web_view)
        // Assigning title reaches TitleActivity.onTitleChanged, which copies it into the bar.
        title = intent.getStringExtra("title")
        val webView = findViewById<WebView>(R.id.webView)!!
        webView.webViewClient = WebViewClient()
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
