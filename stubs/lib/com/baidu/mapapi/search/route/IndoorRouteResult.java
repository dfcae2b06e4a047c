// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.IndoorRouteResult (BaiduMapSDK_Search is not
// served): an empty result.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
