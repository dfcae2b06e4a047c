/*
 * Sets up the activity's Html5WebView with JavaScript and DOM storage, exposes a JsManager bridge
 * named "JsManager", keeps same-host links in the view, clears the cache and then loads url.
 * Subclasses hook in through onPageStart, which the client's onPageStarted calls, and
 * onPageFinish(webView, progress), which the progress listener calls the first time progress
 * reaches 100. onDestroy blanks the view, clears its history and destroys it.
 */
package com.evvofen.driver.webview

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evvofen.commonlibrary.base.BaseWebActivity
import com.evvofen.commonlibrary.base.Html5WebView
import com.blankj.utilcode.util.LogUtils

open class CommonWebActivity : BaseWebActivity() {

    var myProgress = 0
    /**
     * This latches once progress first reaches 100, so onPageFinish(webView, progress) runs at
     * most once for this activity, even when later pages load.
     */
    var finished = false

    override fun initWebView(webView: Html5WebView?) {
        super.initWebView(webView)
        val webSettings = webView?.getSettings()
        webSettings?.setJavaScriptEnabled(true)
        webSettings?.setJavaScriptCanOpenWindowsAutomatically(true)
        webSettings?.setDomStorageEnabled(true)

        webView?.addJavascriptInterface(JsManager(this@CommonWebActivity), "JsManager")

        webView?.setWebViewClient(object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onPageStart(view,url,favicon)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // Only the opening page's own host stays in this view, with the JsManager bridge;
                // a link to another site opens in the browser.
                if (Uri.parse(url).host == Uri.parse(this@CommonWebActivity.url).host) view.loadUrl(url!!)
                else startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LogUtils.e(TAG,"onPageFinish")
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling aborts any load whose certificate fails, with no prompt.
                handler?.cancel()
            }
        })
        // The cache is cleared before url loads, so the first page is fetched from the network.
        webView?.clearCache(true)


        url?.let {
            webView?.loadUrl(it)
        }

        //        监听页面加载进度
        webView?.setProgressListener { progress ->
            myProgress = progress
            LogUtils.e(TAG,"myProgress:$myProgress")
            if (myProgress == 100&&finished==false) {
                onPageFinish(webView,progress)
                finished=true
            }
        }
    }


    open fun onPageStart(view: WebView?, url: String?, favicon: Bitmap?){

    }


    open fun onPageFinish(view: WebView?, url: String?){

    }

    open fun onPageFinish(webView:WebView,progress:Int){

    }


    override fun onDestroy() {
        super.onDestroy()
        if (webView != null) {
            webView?.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            webView?.clearHistory()
            webView?.destroy()
            // Nulling the field makes a repeated onDestroy skip this block.
            webView = null
        }

    }
}
