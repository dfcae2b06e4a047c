// Stand-in for the e-sign (e签宝) SDK's com.esign.esignsdk.EsignSdk (a vendor AAR, not on any registry):
// startH5Activity opens the sign URL it is given in the stand-in WebView screen h5.H5Activity
// (for result REQUEST_CODE_H5). A null URL opens nothing.
package com.esign.esignsdk;

import android.app.Activity;
import android.content.Intent;

import com.esign.esignsdk.h5.H5Activity;

public class EsignSdk {
    public static final int REQUEST_CODE_H5 = 0x5E1;

    private static final EsignSdk INSTANCE = new EsignSdk();

    private EsignSdk() {
    }

    public static EsignSdk getInstance() {
        return INSTANCE;
    }

    public void startH5Activity(Activity activity, String url) {
        if (activity == null || url == null) {
            return;
        }
        Intent intent = new Intent(activity, H5Activity.class).putExtra(H5Activity.EXTRA_URL, url);
        activity.startActivityForResult(intent, REQUEST_CODE_H5);
    }
}
