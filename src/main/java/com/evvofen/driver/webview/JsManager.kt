package com.evvofen.driver.webview

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.permissionFailure
import java.io.Serializable

open class JsManager(val acivity: Context) {

    @JavascriptInterface
    fun showToast(msg: String) {
        ToastUtils.showLong(msg)
    }

    @JavascriptInterface
    fun loadUrl(url: String) {
        val bundle = Bundle()
        bundle.putString(RouterConstant.WEB_URL, url)
        routers.toAwardWebActivity(acivity, bundle)
    }

    @JavascriptInterface
    fun toAwardRecordListActivity(){
        routers.toAwardRecordListActivity(acivity,null)
    }

    @JavascriptInterface
    fun callPhone(phone: String) {
        (acivity as BaseActivity).requestPermission(arrayOf(Manifest.permission.CALL_PHONE),{
            val callIntent = IntentUtils.getCallIntent(phone)
            acivity.startActivity(callIntent)
        },{
            permissionFailure(acivity)
        })
    }



    /**
     * Js交互---打开提现
     */
    @JavascriptInterface
    fun toWithdraw(recordId:Long) {
        (acivity as BaseActivity).runOnUiThread {
            LogUtils.e("JsManager","recordId:$recordId")
            com.evvofen.driver.webview.toWithdraw(acivity,recordId,"AwardWebActivity")
        }
    }


    /**
     * Js交互---刷新订单详情
     */
    @JavascriptInterface
    fun refreshOrderDetail(){
        bus.post(
            EventMessage(
            acivity.javaClass.simpleName,
            "OrderDetailActivity",
            "refresh"))
    }


    /**
     * Android交互---Js提交数据到Android
     */
    @JavascriptInterface
    fun OnJsResponse(result: JSMethodResponse) {
        //在这里对Js返回的数据进行处理，比如更新UI、状态等
        LogUtils.e("JsManager","result:$result")
    }

    data class JSMethodResponse(val callbackId:String,val jsonResponse:String) : Serializable
    data class JSMethodRequest<out T>(val callbackId:String,val jsonRequest:T) : Serializable
    data class JsMethod(val methodName:String,val jsonRequest:String) : Serializable


}
