// Stand-in for Tiny's com.zxy.tiny.callback.FileWithBitmapCallback (com.zxy.android:tiny is not served):
// the result of a file compression.
package com.zxy.tiny.callback;

import android.graphics.Bitmap;

public interface FileWithBitmapCallback {
    void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t);
}
