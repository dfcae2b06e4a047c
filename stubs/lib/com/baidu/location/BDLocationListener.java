// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener (BaiduMapSDK_Location is
// not served).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
