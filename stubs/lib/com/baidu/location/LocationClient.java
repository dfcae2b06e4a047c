// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (BaiduMapSDK_Location is not
// served). It plays a device whose position comes from a setting: the system property "baidu.location"
// as "lat,lng" (default 39.915,116.404, the centre of Beijing), reported unchanged whatever coordinate
// type is asked for. After start() the registered listeners get that fix on the main looper, and again
// every scan span (if it is 1000 ms or more) until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final String PROPERTY = "baidu.location";
    private static final double DEFAULT_LAT = 39.915;
    private static final double DEFAULT_LNG = 116.404;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final List<BDAbstractLocationListener> abstractListeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            for (BDAbstractLocationListener l : new ArrayList<>(abstractListeners)) {
                l.onReceiveLocation(location);
            }
            int span = option.getScanSpan();
            if (started && span >= 1000) {
                handler.postDelayed(this, span);
            }
        }
    };

    /**
     * The Context is ignored in this stub, unlike the real client, which needs it to get a fix
     * from the device.
     */
    public LocationClient(Context context) {
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !abstractListeners.contains(listener)) {
            abstractListeners.add(listener);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    private static BDLocation currentLocation() {
        double lat = DEFAULT_LAT;
        double lng = DEFAULT_LNG;
        String setting = System.getProperty(PROPERTY);
        if (setting != null) {
            String[] parts = setting.split(",");
            // A setting that does not split into exactly two parts, such as "40.1", is ignored,
            // and the default fix is reported.
            if (parts.length == 2) {
                try {
                    lat = Double.parseDouble(parts[0].trim());
                    lng = Double.parseDouble(parts[1].trim());
                } catch (NumberFormatException ignored) {
                    lat = DEFAULT_LAT;
                    lng = DEFAULT_LNG;
                }
            }
        }
        BDLocation location = new BDLocation();
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Every fix carries a fixed 30 m accuracy radius, where the real SDK reports the accuracy
        // of each measured fix.
        location.setRadius(30f);
        return location;
    }
}
