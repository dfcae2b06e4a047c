package com.evvofen.driver.map.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.DrivingRouteLine;

/**
 * One driving route (a DrivingRouteLine from a route search) shown on a BaiduMap: setData gives
 * the route, addToMap puts it on the map. The Baidu map here is the stand-in in stubs/lib, which
 * draws nothing and has no overlay layer, so there addToMap draws nothing.
 */
public class DrivingRouteOverlay {
    private final BaiduMap baiduMap;
    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    public void addToMap() {
        if (baiduMap == null || routeLine == null) {
            return;
        }
        // The stand-in BaiduMap has no overlay layer to take the route's polyline and markers.
    }
}
