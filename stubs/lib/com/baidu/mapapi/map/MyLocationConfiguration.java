// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MyLocationConfiguration (BaiduMapSDK_Map is not
// served): only its LocationMode names.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL, FOLLOWING, COMPASS
    }
}
