// Stand-in for PhotoView (com.bm.library, com.bm.photoview:library, not served here): an ImageView that,
// once enable()d, zooms with two fingers (1x to 3x) and back with a double tap, and can grow out of
// (animaFrom) or shrink back into (animaTo) the place another image view holds on the screen. Own code,
// written from the app's callers.
package com.bm.library;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 3f;
    private final int mAnimaDuration = 340;
    private boolean isEnable;
    private float zoom = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector tapDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Lets the user zoom. */
    public void enable() {
        isEnable = true;
    }

    /** Stops zooming and shows the picture at its plain size again. */
    public void disenable() {
        isEnable = false;
        setZoom(1f, getWidth() / 2f, getHeight() / 2f);
    }

    /** Where this view and its picture are on the screen now. */
    public Info getInfo() {
        return getImageViewInfo(this);
    }

    /** Where any image view and its picture are on the screen now. */
    public static Info getImageViewInfo(ImageView imgView) {
        int[] location = new int[2];
        imgView.getLocationOnScreen(location);
        RectF rect = new RectF(location[0], location[1],
                location[0] + imgView.getWidth(), location[1] + imgView.getHeight());
        RectF imgRect = new RectF(rect);
        Drawable drawable = imgView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Matrix matrix = imgView.getImageMatrix();
            if (matrix != null) {
                matrix.mapRect(bounds);
            }
            bounds.offset(location[0] + imgView.getPaddingLeft(), location[1] + imgView.getPaddingTop());
            imgRect = bounds;
        }
        return new Info(rect, imgRect, imgView.getScaleType());
    }

    /** Grows this view out of the place the info describes into its own. */
    public void animaFrom(final Info info) {
        if (info == null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (getWidth() > 0 && getHeight() > 0) {
                        animaFrom(info);
                    }
                }
            });
            return;
        }
        setZoom(1f, 0, 0);
        placeOver(info);
        animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                .setDuration(mAnimaDuration).start();
    }

    /** Shrinks this view into the place the info describes, then runs completeCallBack. */
    public void animaTo(Info info, final Runnable completeCallBack) {
        if (info == null || getWidth() == 0 || getHeight() == 0) {
            if (completeCallBack != null) {
                completeCallBack.run();
            }
            return;
        }
        setZoom(1f, 0, 0);
        float[] target = transformOver(info);
        animate().scaleX(target[0]).scaleY(target[1]).translationX(target[2]).translationY(target[3])
                .setDuration(mAnimaDuration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setScaleX(1f);
                        setScaleY(1f);
                        setTranslationX(0f);
                        setTranslationY(0f);
                        if (completeCallBack != null) {
                            completeCallBack.run();
                        }
                    }
                }).start();
    }

    private void placeOver(Info info) {
        float[] t = transformOver(info);
        setScaleX(t[0]);
        setScaleY(t[1]);
        setTranslationX(t[2]);
        setTranslationY(t[3]);
    }

    /** Scale x, scale y, translation x, translation y that lay this view over the info's view. */
    private float[] transformOver(Info info) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // getLocationOnScreen already includes a running translation; take it out.
        float left = location[0] - getTranslationX();
        float top = location[1] - getTranslationY();
        setPivotX(0f);
        setPivotY(0f);
        float sx = info.mRect.width() / getWidth();
        float sy = info.mRect.height() / getHeight();
        return new float[]{sx, sy, info.mRect.left - left, info.mRect.top - top};
    }

    private void setZoom(float value, float focusX, float focusY) {
        zoom = Math.max(1f, Math.min(MAX_SCALE, value));
        setPivotX(focusX);
        setPivotY(focusY);
        setScaleX(zoom);
        setScaleY(zoom);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnable) {
            if (scaleDetector == null) {
                scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        setZoom(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
                tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        setZoom(zoom > 1f ? 1f : 2f, e.getX(), e.getY());
                        return true;
                    }
                });
            }
            scaleDetector.onTouchEvent(event);
            tapDetector.onTouchEvent(event);
            if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
