/*
 * Wraps the LocationOpenApi calls start, send, pause, stop and restart, and relays each listener's
 * result to an SdkCallback. Every wrapper puts the caller's single ShippingNoteInfo into a
 * one-element array and passes the context, id, secret and key through unchanged. Success is
 * forwarded only when the returned list is non-null, so a null list produces no callback at all.
 * Start posts an "sdkSendUpdate" EventMessage on the shared bus in both outcomes, and stop posts
 * it on success only. Nothing here keeps state, so callers decide the order of start, send, pause,
 * restart and stop.
 */
package com.evvofen.driver.utils;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;
import com.evvofen.commonlibrary.eventbus.EventMessage;
import com.evvofen.commonlibrary.eventbus.bus;
import com.hdgq.locationlib.LocationOpenApi;
import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.List;

public class LocationOpenApiUtils {

    /**
     * 运单暂停
     * @param context 上下文
     * @param aId APPID
     * @param aSecret 密钥
     * @param aKey 公钥
     * @param info 运单信息
     * @param callback 回调
     */
    public static void sdkLocationOpenApiPause(Context context, String aId, String aSecret, String aKey, ShippingNoteInfo info, SdkCallback callback){
        // On pause failure, the code and message go unchanged to onCommonFailure.
        LocationOpenApi.pause(context, aId, aSecret, aKey,new ShippingNoteInfo[]{info} , new OnResultListener() {
            @Override
            public void onFailure(String s, String s1) {
                callback.onCommonFailure(s, s1);
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                // A null list is dropped: the callback gets neither success nor failure, so a
                // caller waiting on it sees no reply.
                if(list != null){
                    callback.onCommonSuccess(list);
                }
            }
        });
    }

    /**
     * 上传坐标点
     */
    public static void sdkLocationOpenApiSend(Context context, String aId, String aSecret, String aKey, ShippingNoteInfo info, SdkCallback callback){
        // The send listener's failure also carries a list, but that list is discarded. Only the
        // two strings reach onSendFailure, and this is the one path that uses it instead of
        // onCommonFailure.
        LocationOpenApi.send(context, aId, aSecret, aKey, new ShippingNoteInfo[]{info}, new OnSendResultListener() {
            @Override
            public void onFailure(String s, String s1, List<ShippingNoteInfo> list) {
                callback.onSendFailure(s, s1);
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                if(list != null){
                    callback.onCommonSuccess(list);
                }
            }
        });
    }

    /**
     * sdk开始运单
     * @param context 上下文
     * @param aId APPID
     * @param aSecret 密钥
     * @param aKey 公钥
     * @param info 运单信息
     * @param callback 回调
     */
    public static void sdkLocationOpenApiStart(Context context, String aId, String aSecret, String aKey, ShippingNoteInfo info, SdkCallback callback){
        LocationOpenApi.start(context, aId, aSecret, aKey,new ShippingNoteInfo[]{info} , new OnResultListener() {
            @Override
            public void onFailure(String s, String s1) {
                // The bus event is posted before logging and before the callback, on failure as
                // well as success, so the "MainActivity" receiver is notified whether start worked
                // or not.
                bus.INSTANCE.post(new EventMessage<String>("sdkSendUpdate", "MainActivity",""));
                LogUtils.e("部平台",s+"------"+s1+"装运失败");
                callback.onCommonFailure(s,s1);
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                // The list is logged before the null check, so a null result still appears in the
                // log.
                LogUtils.e("部平台","装运成功"+list);
                bus.INSTANCE.post(new EventMessage<String>("sdkSendUpdate", "MainActivity",""));
                if(list!=null){
                    callback.onCommonSuccess(list);
                }
            }
        });
    }

    /**
     * 运单停止
     * @param context 上下文
     * @param aId APPID
     * @param aSecret 密钥
     * @param aKey 公钥
     * @param info 运单信息
     * @param callback 回调
     */
    public static void sdkLocationOpenApiStop(Context context, String aId, String aSecret, String aKey, ShippingNoteInfo info, SdkCallback callback){
        LocationOpenApi.stop(context, aId, aSecret, aKey, new ShippingNoteInfo[]{info}, new OnResultListener() {
            @Override
            public void onFailure(String s, String s1) {
                callback.onCommonFailure(s, s1);
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                // Unlike start, stop posts the update event only on success; a failed stop reaches
                // only the callback.
                bus.INSTANCE.post(new EventMessage<String>("sdkSendUpdate", "MainActivity",""));
                if(list!=null){
                    callback.onCommonSuccess(list);
                }
            }
        });
    }

    /**
     * sdk重启运单
     * @param context 上下文
     * @param aId APPID
     * @param aSecret 密钥
     * @param aKey 公钥
     * @param info 运单信息
     * @param callback 回调
     */
    public static void sdkLocationOpenApiRestart(Context context, String aId, String aSecret, String aKey, ShippingNoteInfo info, SdkCallback callback){
        // Restart behaves like pause: no bus event and no logging, only the callback.
        LocationOpenApi.restart(context, aId, aSecret, aKey, new ShippingNoteInfo[]{info}, new OnResultListener() {
            @Override
            public void onFailure(String s, String s1) {
                callback.onCommonFailure(s, s1);
            }

            @Override
            public void onSuccess(List<ShippingNoteInfo> list) {
                if(list!=null){
                    callback.onCommonSuccess(list);
                }
            }
        });
    }

}
