// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (the Umeng SDK is not served).
// It records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }
}
