/*
 * Web page for the prize activity. Once a page finishes loading, it pushes the activity id, stored
 * token, user code and a bundle-supplied value into the page through createJs under the name
 * getInfo. getData reads the header colour and that value from the launch bundle. initTitle and
 * setStatusBar then paint the header and status bar with the colour, and onCreate logs an
 * analytics event.
 */
package com.evvofen.driver.moduleActivity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import com.blankj.utilcode.util.LogUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.evvofen.driver.cache.activityInfoResponse
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleActivity.model.AwardWebModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.webview.CommonWebActivity
import com.evvofen.driver.webview.createJs
import com.umeng.analytics.MobclickAgent

class AwardWebActivity : CommonWebActivity() {
    /**
     * Defaults to black, but getData overwrites it with the bundle value, which may be null. A
     * null colour leaves the header and status bar uncoloured, and a string Color.parseColor
     * cannot read throws IllegalArgumentException.
     */
    var color: String? = "#000000"
    var biz: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobclickAgent.onEvent(this, "00002")
    }

    /**
     * Both onPageFinish overloads build the same AwardWebModel and push it, so the page receives
     * it whichever callback the parent fires. A missing token, user code or biz becomes an empty
     * string, while the activity id can stay null.
     */
    override fun onPageFinish(view: WebView?, url: String?) {
        LogUtils.e(TAG, ("onPageFinish"))
        val token = SpStoreUtil.getString("token", "")
        val info = AwardWebModel(activityInfoResponse?.id, token ?: "", userInfo?.userCode ?: "", biz
                ?: "")
        view?.createJs("getInfo", "1000", info)
        LogUtils.e(TAG, ("getInfo"))
    }

    override fun onPageFinish(webView: WebView, progress: Int) {
        super.onPageFinish(webView, progress)
        LogUtils.e(TAG, ("onPageFinish"))
        val token = SpStoreUtil.getString("token", "")
        val info = AwardWebModel(activityInfoResponse?.id, token ?: "", userInfo?.userCode ?: "", biz
                ?: "")
        webView.createJs("getInfo", "1000", info)
        LogUtils.e(TAG, ("getInfo"))

    }

    override fun getData(bundle: Bundle?) {
        super.getData(bundle)
        color = bundle?.getString(RouterConstant.WEB_TITLE_COLOR)
        // biz comes from the WEB_ORDER_NO key and reaches the page as the fourth AwardWebModel
        // field.
        biz = bundle?.getString(RouterConstant.WEB_ORDER_NO)
    }

    override fun initTitle() {
        color?.let {
            header.setBackgroundColor(Color.parseColor(it))
        }
        left.visibility = View.VISIBLE
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
        // When title is empty, the header keeps the parent's text.
        if (!TextUtils.isEmpty(title)) {
            txtTitle.text = title
        }
    }


    override fun setStatusBar(setStatusBarFontDark: Int, statusBarColor: Int) {
        statusBar.visibility = View.VISIBLE
        color?.let {
            statusBar.setBackgroundColor(Color.parseColor(it))
        }
    }
}
