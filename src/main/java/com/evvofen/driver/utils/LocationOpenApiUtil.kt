/*
 * Wraps the LocationOpenApi SDK's auth, start, send, pause, restart and stop calls, turning each
 * SDK listener into calls on the shared SdkCallback interface. Every method returns immediately;
 * results arrive later through the listener. A successful auth sets the cached jtbSdkHadAuth flag
 * to 1. Start, on success or failure, and stop, on success only, also post an "sdkSendUpdate"
 * EventMessage addressed to "MainActivity" on the event bus. sdkSubmitShippingNote is the
 * exception: it takes no callback and only logs the outcome.
 */
package com.evvofen.driver.utils

import android.content.Context
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.cache.jtbSdkHadAuth
import com.hdgq.locationlib.LocationOpenApi
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.hdgq.locationlib.listener.OnResultListener
import com.hdgq.locationlib.listener.OnSendResultListener

object LocationOpenApiUtil {
    @JvmStatic
    fun sdkLocationOpenApiSend(
        mContext: Context,
        vehicleNumber: String,
        driverName: String,
        remark: String,
        shippingNoteInfo: Array<ShippingNoteInfo>,
        sdkCallback: SdkCallback
    ) {
        // Send is the only operation whose failure goes to onSendFailure rather than
        // onCommonFailure, so the caller also receives the SDK's list of notes with the error.
        LocationOpenApi.send(mContext, vehicleNumber, driverName, remark
            , shippingNoteInfo, object : OnSendResultListener {
                override fun onFailure(code: String, msg: String, list: List<ShippingNoteInfo>) {
                    sdkCallback.onSendFailure(code, msg, list)
                }

                override fun onSuccess(list: List<ShippingNoteInfo>) {
                    sdkCallback.onCommonSuccess(list)
                }
            })
    }

    /**
     * Sends one shipping note's position report under the note's own vehicle and driver; the
     * outcome is only logged.
     */
    fun sdkSubmitShippingNote(mContext: Context, shippingNoteInfo: ShippingNoteInfo) {
        LocationOpenApi.send(mContext, shippingNoteInfo.vehicleNumber, shippingNoteInfo.driverName, "",
            arrayOf(shippingNoteInfo), object : OnSendResultListener {
                override fun onFailure(code: String, msg: String, list: List<ShippingNoteInfo>) {
                    LogUtils.e("部平台", "$code------${msg}发送失败")
                }

                // Success is logged at error level under the same tag as failure, so both outcomes
                // appear under one log filter.
                override fun onSuccess(list: List<ShippingNoteInfo>) {
                    LogUtils.e("部平台", "发送成功$list")
                }
            })
    }

    fun sdkLocationOpenApiAuth(
        mContext: Context, androidAppId: String, androidAppSecurity: String, enterpriseSenderCode: String, profile: String, sdkCallback: SdkCallback
    ) {
        LocationOpenApi.auth(mContext, androidAppId, androidAppSecurity, enterpriseSenderCode, profile, object : OnResultListener {
            override fun onFailure(code: String, msg: String) {
                sdkCallback.onCommonFailure(code, msg)
            }

            override fun onSuccess(list: List<ShippingNoteInfo>) {
                // The flag is set before the caller is notified, so code run from onCommonSuccess
                // already sees it as 1. A failed auth leaves it unchanged.
                jtbSdkHadAuth = 1
                sdkCallback.onCommonSuccess(list)
            }
        })
    }

    fun sdkLocationOpenApiPause(
        mContext: Context, vehicleNumber: String, driverName: String, remark: String, shippingNoteInfo: Array<ShippingNoteInfo>, sdkCallback: SdkCallback
    ) {
        // Pause and restart pass results straight through without logging or posting any bus
        // event.
        LocationOpenApi.pause(mContext, vehicleNumber, driverName, remark, shippingNoteInfo, object : OnResultListener {
            override fun onFailure(code: String, msg: String) {
                sdkCallback.onCommonFailure(code, msg)
            }

            override fun onSuccess(list: List<ShippingNoteInfo>) {
                sdkCallback.onCommonSuccess(list)
            }
        })
    }

    fun sdkLocationOpenApiRestart(
        mContext: Context, vehicleNumber: String, driverName: String, remark: String, shippingNoteInfo: Array<ShippingNoteInfo>, sdkCallback: SdkCallback
    ) {
        LocationOpenApi.restart(mContext, vehicleNumber, driverName, remark, shippingNoteInfo, object : OnResultListener {
            override fun onFailure(code: String, msg: String) {
                sdkCallback.onCommonFailure(code, msg)
            }

            override fun onSuccess(list: List<ShippingNoteInfo>) {
                sdkCallback.onCommonSuccess(list)
            }
        })
    }

    fun sdkLocationOpenApiStart(
        mContext: Context, vehicleNumber: String, driverName: String, remark: String, shippingNoteInfo: Array<ShippingNoteInfo>, sdkCallback: SdkCallback
    ) {
        LocationOpenApi.start(mContext, vehicleNumber, driverName, remark, shippingNoteInfo, object : OnResultListener {
            override fun onFailure(code: String, msg: String) {
                // The update event is posted on failure as well as on success, so listeners hear
                // about every start attempt. Stop, by contrast, posts only on success.
                bus.post(EventMessage("sdkSendUpdate", "MainActivity", ""))
                LogUtils.e("部平台", "$code------${msg}装运失败")
                sdkCallback.onCommonFailure(code, msg)
            }

            override fun onSuccess(list: List<ShippingNoteInfo>) {
                LogUtils.e("部平台", "装运成功$list")
                bus.post(EventMessage("sdkSendUpdate", "MainActivity", ""))
                sdkCallback.onCommonSuccess(list)
            }
        })
    }

    fun sdkLocationOpenApiStop(
        mContext: Context, vehicleNumber: String, driverName: String, remark: String, shippingNoteInfo: Array<ShippingNoteInfo>, sdkCallback: SdkCallback
    ) {
        LocationOpenApi.stop(mContext, vehicleNumber, driverName, remark, shippingNoteInfo, object : OnResultListener {
            override fun onFailure(code: String, msg: String) {
                sdkCallback.onCommonFailure(code, msg)
            }

            override fun onSuccess(list: List<ShippingNoteInfo>) {
                // Only a successful stop posts the update event; a failed stop reaches the caller
                // only through onCommonFailure.
                bus.post(EventMessage("sdkSendUpdate", "MainActivity", ""))
                sdkCallback.onCommonSuccess(list)
            }
        })
    }

    /**
     * Callers implement all three methods. Only sdkLocationOpenApiSend ever calls onSendFailure,
     * and the other operations report errors through onCommonFailure.
     */
    interface SdkCallback {
        /**
         * 成功
         */
        fun onCommonSuccess(list: List<ShippingNoteInfo>)

        /**
         * 失败(常规)
         */
        fun onCommonFailure(code: String, msg: String)

        /**
         * 失败(send)
         */
        fun onSendFailure(code: String, msg: String, list: List<ShippingNoteInfo>)
    }
}
