/*
 * Holds two layouts, two images, an index and a CameraActivity. When run, it passes all six, in
 * constructor order, to one static CameraActivity method. The fields are final and set only in the
 * constructor, so every run of an instance makes the same call with the same arguments.
 */
package com.evvofen.driver.moduleMine;

import android.widget.ImageView;
import android.widget.LinearLayout;

public final class CameraActivityRunnable implements Runnable {
    public final LinearLayout firstLayout;

    public final CameraActivity activity;

    public final int index;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final LinearLayout secondLayout;

    public CameraActivityRunnable(LinearLayout linearLayout, CameraActivity cameraActivity, int i, ImageView imageView, ImageView imageView2, LinearLayout linearLayout2) {
        firstLayout = linearLayout;
        activity = cameraActivity;
        index = i;
        firstImage = imageView;
        secondImage = imageView2;
        secondLayout = linearLayout2;
    }

    @Override
    public final void run() {
        CameraActivity._lambda$lqppiBjzM0FMqcC2L1jXoYD0Gzg(firstLayout, activity, index, firstImage, secondImage, secondLayout);
    }
}
