// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (BaiduMapSDK_Map is not served): the
// controller of a MapView that draws nothing; it only keeps the state it is given.
package com.baidu.mapapi.map;

public class BaiduMap {
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MapStatus mapStatus;

    BaiduMap() {
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update != null) {
            this.mapStatus = update.mapStatus;
        }
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }
}
