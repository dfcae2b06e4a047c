// Stand-in for the Baidu search SDK's com.baidu.mapapi.search.route.DrivingRouteLine (BaiduMapSDK_Search
// is not served): the element type of DrivingRouteResult.getRouteLines(); the stand-in never makes one.
package com.baidu.mapapi.search.route;

public class DrivingRouteLine {
}
