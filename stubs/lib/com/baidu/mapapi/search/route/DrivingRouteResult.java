// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.DrivingRouteResult
// (BaiduMapSDK_Search is not served): an empty result, with no route lines (null).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    public List<DrivingRouteLine> getRouteLines() {
        return null;
    }
}
