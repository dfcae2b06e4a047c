/*
 * Holds one location request and forwards it over AIDL as soon as a bound service connects.
 */
package com.evvofen.driver.moduleOrder;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.blankj.utilcode.util.LogUtils;
import com.evvofen.driver.IMyAidlInterface;

public class MyLocationConn implements ServiceConnection {

    private IMyAidlInterface aidl;
    /**
     * The shipping notes arrive already serialized as a string and are passed through unchanged.
     */
    private String shippingNoteInfosStr;
    private String vehicleNumber;
    private String driverName;
    private long interval;

    public MyLocationConn(String vehicleNumber, String driverName, String shippingNoteInfos, long interval) {


        this.vehicleNumber = vehicleNumber;
        this.driverName = driverName;
        this.shippingNoteInfosStr = shippingNoteInfos;
        this.interval = interval;


    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.e("MyConn", "onServiceConnected" + shippingNoteInfosStr);
        // asInterface returns null for a null binder, hence the guard below.
        aidl = IMyAidlInterface.Stub.asInterface(service);
        if (aidl != null) {
            try {
                // Sends once per connection; if the service connects again, the same stored values
                // are sent again.
                aidl.locationSend(vehicleNumber, driverName, shippingNoteInfosStr, interval);
            } catch (RemoteException e) {
                // A remote failure is only printed, and the request is not retried here.
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtils.e("MyConn", "onServiceDisconnected");
        // Clearing the proxy drops the reference to the disconnected service.
        aidl = null;
    }
}
