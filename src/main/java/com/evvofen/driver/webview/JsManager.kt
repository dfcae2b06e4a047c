/*
 * Bridges a WebView page and the native driver app: JsManager's annotated methods let page scripts
 * trigger toasts, screen navigation, phone calls, event-bus messages and withdrawals, while the
 * createJs extension sends data the other way by loading a javascript: URL. Withdrawal runs from
 * JsManager.toWithdraw on the UI thread into the top-level toWithdraw, which branches on the
 * cached approveStatus to start a prize-cash request through doPrizeCash, open an authentication
 * screen, or show the shared dialog. That dialog lives in the top-level dialog variable, is built
 * lazily by createDialog, and is cleared again by its buttons.
 */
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
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebView
import com.blankj.utilcode.util.GsonUtils
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.activityInfoResponse
import com.evvofen.driver.cache.approveStatus
import com.evvofen.driver.cache.driverInfoModel
import com.evvofen.driver.cache.toStep
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleActivity.model.PrizeCashRequest
import com.evvofen.driver.widget.CommonDialog

/**
 * The constructor's Context must be a BaseActivity for callPhone and toWithdraw, which cast it;
 * any other Context makes those calls throw ClassCastException.
 */
open class JsManager(val acivity: Context) {

    @JavascriptInterface
    fun showToast(msg: String) {
        // WebView invokes JavascriptInterface methods on its own bridge thread, not the UI thread.
        ToastUtils.showLong(msg)
    }

    @JavascriptInterface
    fun loadUrl(url: String) {
        val bundle = Bundle()
        bundle.putString(RouterConstant.WEB_URL, url)
        // The page-supplied URL is passed unchanged in the bundle under WEB_URL.
        routers.toAwardWebActivity(acivity, bundle)
    }

    @JavascriptInterface
    fun toAwardRecordListActivity(){
        routers.toAwardRecordListActivity(acivity,null)
    }

    @JavascriptInterface
    fun callPhone(phone: String) {
        (acivity as BaseActivity).requestPermission(arrayOf(Manifest.permission.CALL_PHONE),{
            // The call intent is built only inside the granted callback, so the dialer is never
            // started without CALL_PHONE.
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
            // The hop to runOnUiThread matters because toWithdraw may create and show a dialog and
            // post a Handler, which need the main looper.
            LogUtils.e("JsManager","recordId:$recordId")
            com.evvofen.driver.webview.toWithdraw(acivity,recordId,"AwardWebActivity")
        }
    }


    /**
     * Js交互---刷新订单详情
     */
    @JavascriptInterface
    fun refreshOrderDetail(){
        // The message carries the host's simple class name, the target "OrderDetailActivity" and
        // the action "refresh", so only a receiver matching those values reacts.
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

    /**
     * JSMethodResponse is the parameter type of OnJsResponse; the other two classes are used by
     * createJs.
     */
    data class JSMethodResponse(val callbackId:String,val jsonResponse:String) : Serializable
    data class JSMethodRequest<out T>(val callbackId:String,val jsonRequest:T) : Serializable
    data class JsMethod(val methodName:String,val jsonRequest:String) : Serializable


}

const val USERINFO_CALLBACKID = "1000"

/**
 * Shared across calls: toWithdraw reuses it while non-null, so the dialog stays tied to the
 * activity that first built it until the confirm or cancel action clears it.
 */
var dialog: CommonDialog? = null
/**
 * The lambda only builds the dialog; toWithdraw stores the result in dialog and shows it.
 */
val createDialog = { activity: Context, fromClassName: String? ->
    CommonDialog(activity, "您还未认证，请先完成认证！", null,
            { view ->
                dialog?.dismiss()
                // Clearing the shared reference lets the next toWithdraw build a fresh dialog for
                // the current activity.
                dialog = null
                LogUtils.e("JsManager", "fromClassName:" + fromClassName)
                // The cached toStep picks the screen: 0 and 1 open toAuthActivity1 with driver id,
                // mobile and origin, and every other value opens toAuthDetailActivity with only
                // the origin.
                when (toStep) {
                    0 -> {
                        val bundle = Bundle()
                        // The !! throws NullPointerException when userInfo or its id is null.
                        bundle.putLong(RouterConstant.DRIVER_ID, userInfo?.id!!)
                        bundle.putString(RouterConstant.MOBILE, userInfo?.mobile)
                        bundle.putString(RouterConstant.PREFROM, fromClassName)
                        routers.toAuthActivity1(activity as BaseActivity, bundle)
                    }
                    1 -> {
                        val bundle = Bundle()
                        bundle.putLong(RouterConstant.DRIVER_ID, userInfo?.id!!)
                        bundle.putString(RouterConstant.MOBILE, userInfo?.mobile)
                        bundle.putString(RouterConstant.PREFROM, fromClassName)
                        routers.toAuthActivity1(activity, bundle)
                    }
                    2 -> {
                        val bundle = Bundle()
                        bundle.putString(RouterConstant.PREFROM, fromClassName)
                        routers.toAuthDetailActivity(activity as BaseActivity, bundle)
                    }
                    3 -> {
                        val bundle = Bundle()
                        bundle.putString(RouterConstant.PREFROM, fromClassName)
                        routers.toAuthDetailActivity(activity as BaseActivity, bundle)
                    }
                    else -> {
                        val bundle = Bundle()
                        bundle.putString(RouterConstant.PREFROM, fromClassName)
                        routers.toAuthDetailActivity(activity as BaseActivity, bundle)
                    }
                }
            },
            {
                // The second action only drops the reference; it does not call dismiss.
                dialog = null
            },
            activity.resources.getString(R.string.desc_complete_now), null, 1
    )
}

fun <T> WebView.createJs(methodName: String, callbackId: String, jsonRequestModel: T) {
    // Gson names the fields after the data class properties, so callbackId "1000" with payload P
    // becomes {"callbackId":"1000","jsonRequest":P}, and method "f" loads
    // javascript:f('{"callbackId":"1000","jsonRequest":P}').
    val jsonRequest = GsonUtils.toJson(JsManager.JSMethodRequest(callbackId, jsonRequestModel))
    val js = JsManager.JsMethod(methodName, jsonRequest)
    this.loadUrl("javascript:${js.methodName}('${js.jsonRequest}')")
    LogUtils.e("JsManager", "jsonRequest:${js.jsonRequest}")
}

fun doPrizeCash(activity: Context, recordIds: MutableList<Long>, fromClassName: String?) {
    LogUtils.e("JsManager", recordIds)
    // When no activity info is cached, the request is sent with activity id 0.
    val prizeCashRequest = PrizeCashRequest(activityInfoResponse?.id ?: 0, recordIds)
    Biz.prizeCash(prizeCashRequest, activity as BaseActivity,
            object : KhaosResponseSubscriber<String>(){
                // The getter compiles because the cast in the call above smart-casts the
                // parameter; the setter ignores assigned values, so the subscriber always reports
                // this activity.
                override var baseActivity: BaseActivity?
                    get() = activity
                    set(value) {}

                // Only on success does the user see the toast and move to the wallet screen with
                // the origin class name.
                override fun onResultData(t: String?) {
                    LogUtils.e("Jsmanager", "t:" + t)
                    ToastUtils.showLong("兑换成功！")
                    val bundle = Bundle()
                    bundle.putString(RouterConstant.FROM, fromClassName)
                    routers.toMyWalletActivity(activity, bundle)
                }
            })
}

/**
 * Returns whatever the chosen branch evaluates to; the caller in JsManager ignores it.
 */
fun toWithdraw(activity: Context, recordId: Long?, fromClassName: String?): Any? {
    return if (TextUtils.equals(approveStatus, "1002")) {
        // Without an account number, the real-name screen opens and no prize-cash request is made.
        if (TextUtils.isEmpty(driverInfoModel?.accountNo)) {
            val bundle = Bundle()
            bundle.putString(RouterConstant.FROM, "")
            routers.toRealNameAuthActivity(activity, bundle)
        } else {
            val list: MutableList<Long> = mutableListOf()
            // A null recordId leaves the list empty, and doPrizeCash still sends the request.
            recordId?.let {
                list.add(it)
            }
            doPrizeCash(activity, list, fromClassName)
        }
    } else if (TextUtils.isEmpty(approveStatus)) {
        // The dialog is reused while non-null, so repeated calls show the same instance rather
        // than stacking new ones.
        if (dialog == null) {
            dialog = createDialog(activity, fromClassName)

        }
        dialog?.show()
    } else if (TextUtils.equals(approveStatus, "1001")) {
        ToastUtils.showShort("账号认证待审核！")
    } else if (TextUtils.equals(approveStatus, "1003")) {
        ToastUtils.showShort("账号认证未通过，请查看！")
        // Handler() binds to the calling thread's looper, which is the main one when reached
        // through JsManager.toWithdraw; the one-second delay lets the toast show before
        // navigation.
        Handler().postDelayed({
            routers.toAuthDetailActivity(activity, Bundle())
        }, 1000)
    } else {
        Unit
    }
}
