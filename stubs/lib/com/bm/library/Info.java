// Stand-in for PhotoView's Info (com.bm.photoview:library, not served here): where an image view and its
// picture sit on the screen, so a PhotoView can animate from or back to it. Own code, written from the
// app's callers.
package com.bm.library;

import android.graphics.RectF;
import android.widget.ImageView;

public class Info {
    /** The view's bounds on the screen. */
    final RectF mRect;
    /** The picture's bounds on the screen. */
    final RectF mImgRect;
    final ImageView.ScaleType mScaleType;

    public Info(RectF rect, RectF imgRect, ImageView.ScaleType scaleType) {
        mRect = rect;
        mImgRect = imgRect;
        mScaleType = scaleType;
    }

    @Override
    public String toString() {
        return "Info{rect=" + mRect + ", imgRect=" + mImgRect + ", scaleType=" + mScaleType + "}";
    }
}
