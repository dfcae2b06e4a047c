/*
 * Base screen for showing a web page. getData reads URL and TITLE from the "BUNDLE_WEB" bundle.
 * initView loads that URL into R.id.webview, and initTitle shows the title and hides the
 * right-side controls.
 */
package com.evvofen.commonlibrary.base

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.evvofen.commonlibrary.R
import com.blankj.utilcode.util.LogUtils

open class BaseWebActivity : BaseActivity() {
    var webView: Html5WebView? = null
    var url: String? = ""
    var title: String? = ""
    override fun initView() {
        webView = findViewById(R.id.webview)
        // Loading is skipped when the URL is null or empty or the view is missing. initWebView
        // still receives the view, which may be null.
        if (!TextUtils.isEmpty(url) && webView != null) {
            webView!!.loadUrl(url!!)
        }
        initWebView(webView)
    }

    open fun initWebView(webView: Html5WebView?) {

    }

    override fun getData() {
        // If the bundle is missing, url and title become null. Subclasses then receive a null
        // bundle.
        var bundle = intent.getBundleExtra("BUNDLE_WEB")
        url = bundle?.getString("URL")
        title = bundle?.getString("TITLE")
        LogUtils.e(TAG, "url:${url}")
        getData(bundle)
    }

    open fun getData(bundle: Bundle?) {


    }

    override fun getLayoutId(): Int = R.layout.activity_web

    override fun initData() {

    }

    override fun initTitle() {
        rightImg.setVisibility(View.GONE)
        rightTxt.setVisibility(View.GONE)
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title)
        }
    }
}
