// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.BikingRouteResult (BaiduMapSDK_Search is not
// served): an empty result.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
