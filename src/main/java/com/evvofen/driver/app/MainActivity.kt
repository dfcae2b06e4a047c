/*
 * Bridges the Flutter UI to native code. configureFlutterEngine registers the channel in
 * UserSession, and handleMethodCall replies to each call with maps such as header values, driver
 * steps or a picked date, or it navigates to native, login or default screens. Page opening goes
 * from onCreate or onNewIntent through routeToFlutterPage, which waits 100 ms, moves to the UI
 * thread and sends the page name through CallFlutterUtils with a payload of session JSON and the
 * stored token.
 */
package com.evvofen.driver.app

import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.view.View

import com.blankj.utilcode.util.DeviceUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.google.gson.Gson
import com.evvofen.commonlibrary.R
import com.blankj.utilcode.util.AppUtils
import com.evvofen.commonlibrary.utils.SpStoreUtil
import com.evvofen.driver.moduleMine.model.DriverInfoModel
import com.evvofen.driver.utils.CallFlutterUtils

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import router.ExtrasKeys
import router.Navigator

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import session.UserSession

/**
 * Flutter host screen: answers calls on the "evvofen-app" channel and opens Flutter pages named
 * by the "toFlutter" extra.
 */
class MainActivity : FlutterActivity() {

    /**
     * Set only when a date is submitted; onDatePicked replies through it.
     */
    private var pickerResult: MethodChannel.Result? = null

    /**
     * Dispatches one channel call by method name; unknown names get no reply, and neither do the
     * navigation methods.
     */
    private fun handleMethodCall(
        activity: MainActivity,
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        // Replies go through the result kept in UserSession, so each new call replaces the pending
        // one; the date picker keeps the result of the call that opened it.
        UserSession.setResult(result)

        when (call.method) {
            "showQualification" -> {

                showDatePicker()

            }
            "callKotlin" -> {
                val callBack = Pair("key", "value")
                val callBackMap = mapOf(callBack)
                UserSession.getResult()?.success(callBackMap)

            }
            "flutterBackToNative" -> {

                var setBundle = Bundle()
                setBundle.putString(ExtrasKeys.backSourceKey(), ExtrasKeys.flutterSource())
                Navigator.toNativePage(activity, setBundle)
                activity.finish()
            }
            "showTimeDialog" -> {
                showDatePicker()

            }
            "flutterGetNativeRequestHeaderParams" -> {
                // The token is read fresh on each call, so the reply reflects the latest stored
                // value.
                val token = SpStoreUtil.getString("token")

                val headers = LinkedHashMap<String, Any>()
                headers["Content-Type"] = "application/json"
                headers["client-mark"] = "ANDROID"
                headers["systemCode"] = "933301"
                // The string template renders a null token as the text null.
                headers["Authorization"] = "$token"
                headers["deviceModel"] = DeviceUtils.getModel()
                headers["deviceVersion"] = DeviceUtils.getSDKVersionName()
                headers["appVersion"] = AppUtils.getAppVersionName()
                UserSession.getResult()?.success(headers)
            }
            "flutterBackToLoginPage" -> {
                Navigator.toLogin(activity, null)
            }
            "toPri" -> {
                Navigator.toDefaultPage(activity)
            }
            "getDriverInfo" ->{
                // With no driver info the reply is an empty map; otherwise both step values are
                // sent, even if they are null.
                val map = LinkedHashMap<String, Any?>()
                val  driverInfoModel:DriverInfoModel? =  UserSession.getDriverInfo()
                driverInfoModel?.let {
                    map["stepOne"] = it.stepOne
                    map["stepTwo"] = it.stepTwo
                }
                UserSession.getResult()?.success(map)
            }
        }

    }

    /**
     * Resets the configuration to its defaults on every resource lookup, so settings such as a
     * larger system font scale do not change this screen's text size.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()//恢复默认配置
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return resources
    }

    fun showDatePicker(){
        // Shows only the year, month and day columns.
        val infinite = booleanArrayOf(true, true, true, false, false, false)
        val openingResult = UserSession.getResult()
        val selectedDate = Calendar.getInstance()//系统当前时间
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // The allowed range is ten years either side of the current date, and the picker opens on
        // the current date.
        startDate.add(Calendar.YEAR,-10)//设置为10年前
        endDate.add(Calendar.YEAR,+10)//设置为10年后
        //时间选择器
        TimePickerBuilder(this@MainActivity) { date, v -> pickerResult = openingResult; onDatePicked(date, v) }
            .addOnCancelClickListener { v -> this.onPickerLayoutClick(v) }
            .setType(infinite)
            .setCancelText("取消")
            .setSubmitText("确定")
            .setContentTextSize(18)
            .setTitleSize(20)
            .setTitleText("选择日期")
            .setOutSideCancelable(true)
            .isCyclic(false)

            .setTitleColor(resources.getColor(R.color.com_purple_500))
            .setSubmitColor(resources.getColor(R.color.com_purple_500))
            .setCancelColor(resources.getColor(R.color.datetext))
            .setDividerColor(resources.getColor(R.color.datetext))
            .setTitleBgColor(resources.getColor(R.color.com_nav_background))
            .setBgColor(resources.getColor(R.color.white))
            .setDate(selectedDate)
            .setRangDate(startDate,endDate)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)
            .build()
            .show()

    }

    /**
     * Creates the channel on this engine's messenger and stores it in UserSession so other code
     * can reuse it; each call is passed to handleMethodCall.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        UserSession
            .setMethodChannel(MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "evvofen-app"))
        UserSession
            .getMethodChannel()?.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->


            handleMethodCall(this, call, result)
        }


    }

    private fun onDatePicked(date: Date?, v: View?) {
        val format =
            SimpleDateFormat("yyyy-MM-dd")
        // Formats the date as yyyy-MM-dd, so a pick of 5 March is sent as {key: <year>-03-05}.
        val optionsCurrentItem = format.format(date)
        var callBack = Pair("key", optionsCurrentItem)
        val callBackMap = mapOf(callBack)
        pickerResult?.success(callBackMap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {


        super.onCreate(savedInstanceState)

        SpStoreUtil.getString("token")
       // With no extras the default page opens; otherwise the toFlutter extra chooses the route,
       // and any other value also falls back to the default page.
       if(this.intent.extras==null) Navigator.toDefaultPage(this) else {
           when (this.intent.extras?.getString("toFlutter")) {
               "toAuthDetailLookPage" -> Handler().postDelayed({
                   delayAuthDetailLookPage(this)
               }, 100)
               "toAuthDetailPage" -> Handler().postDelayed({
                   delayAuthDetailPage(this)
               }, 100)
               "toCarrierAuthDetailPage" -> routeToFlutterPage("toCarrierAuthDetailPage")
               else -> Navigator.toDefaultPage(this)
           }
       }

    }

    /**
     * Runs on the UI thread, then re-enters routeToFlutterPage for the auth page.
     */
    private fun delayAuthDetailPage(activity: MainActivity) {
        runOnUiThread {
            showAuthDetailPage(activity)
        }
    }

    private fun showAuthDetailPage(activity: MainActivity) {
        activity.routeToFlutterPage("toAuthDetailPage")


    }

    private fun delayAuthDetailLookPage(activity: MainActivity) {
        runOnUiThread {
            showAuthDetailLookPage(activity)
        }
    }

    private fun showAuthDetailLookPage(activity: MainActivity) {
        activity.routeToFlutterPage("toAuthDetailLookPage")


    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)


        // A missing toFlutter extra is ignored; any unknown name opens the default page.
        val toFlutter = intent.extras?.getString("toFlutter")
        if (toFlutter != null) {
            routeToFlutterPage(toFlutter)
        }
    }

   private fun delayCarrierAuthDetailPage(activity: MainActivity, token: String?) {
        runOnUiThread {
            callCarrierAuthDetailPage(token)
        }
    }

    private fun callCarrierAuthDetailPage(token: String?) {
        // The payload holds the user info as JSON, the token and fixed header values, but no
        // driver info, unlike the two auth pages.
        CallFlutterUtils.callFlutter(
            "toCarrierAuthDetailPage",
            mapOf<String, Any>(
                "userInfo" to Gson().toJson(
                    UserSession
                        .getUserInfo()
                ),
                "Authorization" to "$token",
                "client-mark" to "ANDROID",
                "systemCode" to "933301"
            )
        )
    }

 private fun delayAuthDetailLookPageWithToken(activity: MainActivity, token: String?){
     runOnUiThread {
         callAuthDetailLookPage(token)
     }
 }

    private fun callAuthDetailLookPage(token:String?){
        // Sends toAuthDetailLookPage with user and driver info serialized by Gson, plus the token
        // and header values.
        CallFlutterUtils.callFlutter("toAuthDetailLookPage",
            mapOf<String, Any>(
                "userInfo" to Gson().toJson(UserSession.getUserInfo()),
                "driverInfoModel" to Gson().toJson(UserSession.getDriverInfo()),
                "Authorization" to "$token",
                "client-mark" to "ANDROID",
                "systemCode" to "933301"
            )
        )

    }

  private  fun delayAuthDetailPageWithToken(activity: MainActivity, token: String?) {
        runOnUiThread {
            callAuthDetailPage(token)
        }
    }

  private  fun callAuthDetailPage(token: String?) {
        CallFlutterUtils.callFlutter(
            "toAuthDetailPage",
            mapOf<String, Any>(
                "userInfo" to Gson().toJson(
                    UserSession
                        .getUserInfo()
                ),
                "driverInfoModel" to Gson().toJson(
                    UserSession.getDriverInfo()
                ),
                "Authorization" to "$token",
                "client-mark" to "ANDROID",
                "systemCode" to "933301"
            )
        )


    }

    fun routeToFlutterPage(toFlutter: String?) {
        // The token is read once here, so the value present when routing starts is what reaches
        // Flutter after the delay.
        val token = SpStoreUtil.getString("token")

        when (toFlutter) {

            "toAuthDetailLookPage" -> Handler().postDelayed({
                delayAuthDetailLookPageWithToken(this, token)
            }, 100L)

            "toCarrierAuthDetailPage" -> Handler().postDelayed({
                delayCarrierAuthDetailPage(this, token)
            }, 100)

            "toAuthDetailPage" -> Handler().postDelayed({
                delayAuthDetailPageWithToken(this, token)
            }, 100)
            else -> Navigator.toDefaultPage(this)
        }
    }

    /**
     * The cancel handler is empty, so cancelling the picker sends no reply to the waiting call.
     */
    private fun onPickerLayoutClick(v: View?) {

    }

}
