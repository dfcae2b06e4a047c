// Stand-in for the e-sign (e签宝) SDK's sign-page screen (a vendor AAR, not on any registry): shows the
// sign URL it is given (extra "url") in a WebView. When the page navigates to a non-http(s) address
// (the app-scheme address a sign page returns to the app with), it posts an AuthEvent carrying that
// address on the default EventBus and closes. Back closes it without an event.
// The host manifest must declare it: <activity android:name="com.esign.esignsdk.h5.H5Activity"/>.
package com.esign.esignsdk.h5;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.esign.esignsdk.data.AuthEvent;

import org.greenrobot.eventbus.EventBus;

public class H5Activity extends Activity {
    public static final String EXTRA_URL = "url";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) {
                    EventBus.getDefault().post(new AuthEvent(url));
                    setResult(RESULT_OK);
                    finish();
                    return true;
                }
                return false;
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
