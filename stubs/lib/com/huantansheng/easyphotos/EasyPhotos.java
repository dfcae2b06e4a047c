// Stand-in for EasyPhotos (com.github.HuanTanSheng:EasyPhotos, not served here): createCamera(...) builds a
// request that takes one photo with the system camera and returns it to the caller's onActivityResult as a
// Photo list under RESULT_PHOTOS. Own code, written from the app's callers.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;

public final class EasyPhotos {
    /** Result extra: an ArrayList of Photo. */
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private EasyPhotos() {
    }

    public static AlbumBuilder createCamera(Activity activity, boolean isSendMessage) {
        return new AlbumBuilder(activity);
    }
}
