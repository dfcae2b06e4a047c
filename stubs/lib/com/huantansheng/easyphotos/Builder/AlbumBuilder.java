// Stand-in for EasyPhotos' AlbumBuilder (not served here): the chained settings of a camera request;
// start(code) opens EasyPhotosActivity, which runs the system camera and answers the caller's
// onActivityResult(code). Own code, written from the app's callers.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.lang.ref.WeakReference;

public class AlbumBuilder {
    private final WeakReference<Activity> mActivity;
    private String fileProviderAuthority;

    public AlbumBuilder(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        this.fileProviderAuthority = fileProviderAuthority;
        return this;
    }

    public void start(int requestCode) {
        Activity activity = mActivity.get();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        intent.putExtra(EasyPhotosActivity.EXTRA_AUTHORITY, fileProviderAuthority);
        activity.startActivityForResult(intent, requestCode);
    }
}
