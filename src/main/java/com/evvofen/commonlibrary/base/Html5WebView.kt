package com.evvofen.commonlibrary.base

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The WebView of the web screens: JavaScript and DOM storage on, pages open inside it, and the
 * loading progress goes to the listener set with setProgressListener.
 */
@SuppressLint("SetJavaScriptEnabled")
class Html5WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    private var progressListener: ((Int) -> Unit)? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressListener?.invoke(newProgress)
            }
        }
    }

    fun setProgressListener(listener: (Int) -> Unit) {
        progressListener = listener
    }
}
