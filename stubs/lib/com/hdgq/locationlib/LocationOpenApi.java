// Stand-in for com.hdgq.locationlib.LocationOpenApi, the national freight platform's location SDK (handed
// out by the platform, not on any registry). It plays a platform that accepts everything: each call
// answers its listener's onSuccess on the main looper with the waybills it was given (auth: an empty
// list), each with the report interval set to REPORT_INTERVAL_MS when it had none. Nothing is sent
// anywhere.
package com.hdgq.locationlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hdgq.locationlib.entity.ShippingNoteInfo;
import com.hdgq.locationlib.listener.OnResultListener;
import com.hdgq.locationlib.listener.OnSendResultListener;

import java.util.ArrayList;
import java.util.List;

public class LocationOpenApi {
    private static final long REPORT_INTERVAL_MS = 5 * 60 * 1000L;

    /**
     * Every argument but the listener is ignored and onFailure is never called here, unlike the
     * platform SDK, which checks the credentials with the platform and reports a rejected auth
     * through onFailure.
     */
    public static void auth(Context context, String appId, String appSecurity, String enterpriseSenderCode,
                            String environment, OnResultListener listener) {
        succeed(listener, new ShippingNoteInfo[0]);
    }

    public static void start(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        succeed(listener, shippingNoteInfos);
    }

    public static void stop(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        succeed(listener, shippingNoteInfos);
    }

    public static void pause(Context context, String vehicleNumber, String driverName, String remark,
                             ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        succeed(listener, shippingNoteInfos);
    }

    public static void restart(Context context, String vehicleNumber, String driverName, String remark,
                               ShippingNoteInfo[] shippingNoteInfos, OnResultListener listener) {
        succeed(listener, shippingNoteInfos);
    }

    public static void send(Context context, String vehicleNumber, String driverName, String remark,
                            ShippingNoteInfo[] shippingNoteInfos, final OnSendResultListener listener) {
        final List<ShippingNoteInfo> list = answer(shippingNoteInfos);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(list);
                }
            });
        }
    }

    private static void succeed(final OnResultListener listener, ShippingNoteInfo[] shippingNoteInfos) {
        final List<ShippingNoteInfo> list = answer(shippingNoteInfos);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(list);
                }
            });
        }
    }

    private static List<ShippingNoteInfo> answer(ShippingNoteInfo[] shippingNoteInfos) {
        List<ShippingNoteInfo> list = new ArrayList<>();
        if (shippingNoteInfos != null) {
            for (ShippingNoteInfo info : shippingNoteInfos) {
                if (info != null) {
                    if (info.getInterval() <= 0) {
                        info.setInterval(REPORT_INTERVAL_MS);
                    }
                    list.add(info);
                }
            }
        }
        return list;
    }
}
