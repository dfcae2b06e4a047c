// Stand-in for NewbieGuide's GuideLayout (not served here): the overlay view: dims the window except the
// page's highlights, shows the page's layout, and takes every touch. Own code, written from the app's callers.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * Draws the dim in its own saved layer, so the CLEAR paint cuts each highlight's rounded rectangle
 * out of that layer alone; the page's children are drawn on top. setGuidePage swaps in the page's
 * inflated layout and wires its dismiss ids. A tap elsewhere moves the Controller on only when the
 * page is everywhere-cancelable.
 */
@SuppressLint("ViewConstructor")
public class GuideLayout extends FrameLayout {
    private static final int BACKGROUND = 0xb2000000;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private GuidePage guidePage;

    GuideLayout(Context context, Controller controller) {
        super(context);
        this.controller = controller;
        clearPaint.setColor(Color.WHITE);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setWillNotDraw(false);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (guidePage != null && guidePage.isEverywhereCancelable()) {
                    GuideLayout.this.controller.showNextOrRemove();
                }
            }
        });
    }

    void setGuidePage(GuidePage page) {
        guidePage = page;
        removeAllViews();
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(getContext()).inflate(page.getLayoutResId(), this, false);
            addView(view);
            for (int id : page.getClickToDismissIds()) {
                View target = view.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            controller.showNextOrRemove();
                        }
                    });
                }
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, controller);
            }
        }
        if (page.getEnterAnimation() != null) {
            startAnimation(page.getEnterAnimation());
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(BACKGROUND);
        if (guidePage != null) {
            for (HighLight highLight : guidePage.getHighLights()) {
                RectF rect = highLight.getRectF(this);
                canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
            }
        }
        canvas.restoreToCount(saved);
        super.onDraw(canvas);
    }
}
