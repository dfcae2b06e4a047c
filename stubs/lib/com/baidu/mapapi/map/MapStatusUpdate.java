// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (BaiduMapSDK_Map is not served).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus mapStatus;

    MapStatusUpdate(MapStatus mapStatus) {
        this.mapStatus = mapStatus;
    }
}
