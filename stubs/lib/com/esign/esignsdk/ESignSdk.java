// Stand-in for the e-sign (e签宝) SDK entry that GoodsFragment names com.esign.esignsdk.ESignSdk
// (startAuth(context).gotoAuth(url, accountId, type); a vendor AAR, not on any registry). gotoAuth opens
// the URL it is given in the stand-in WebView screen h5.H5Activity, as EsignSdk.startH5Activity does.
// A null URL or context opens nothing.
package com.esign.esignsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.esign.esignsdk.h5.H5Activity;

public class ESignSdk {
    private static final ESignSdk INSTANCE = new ESignSdk();

    private ESignSdk() {
    }

    public static ESignSdk getInstance() {
        return INSTANCE;
    }

    public Auth startAuth(Context context) {
        return new Auth(context);
    }

    public static class Auth {
        private final Context context;

        Auth(Context context) {
            this.context = context;
        }

        public void gotoAuth(String url, String accountId, String type) {
            if (context == null || url == null) {
                return;
            }
            Intent intent = new Intent(context, H5Activity.class).putExtra(H5Activity.EXTRA_URL, url);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, EsignSdk.REQUEST_CODE_H5);
            } else {
                context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
