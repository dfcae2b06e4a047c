// Stand-in for NewbieGuide's HighlightView (not served here): a HighLight around one view, widened by a
// padding. Own code, written from the app's callers.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public class HighlightView implements HighLight {
    private final View mHole;
    private final Shape shape;
    private final int round;
    private final int padding;

    public HighlightView(View hole, Shape shape, int round, int padding) {
        mHole = hole;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public RectF getRectF(View overlay) {
        int[] hole = new int[2];
        int[] base = new int[2];
        mHole.getLocationInWindow(hole);
        overlay.getLocationInWindow(base);
        float left = hole[0] - base[0] - padding;
        float top = hole[1] - base[1] - padding;
        return new RectF(left, top, left + mHole.getWidth() + 2 * padding, top + mHole.getHeight() + 2 * padding);
    }

    @Override
    public int getRound() {
        return round;
    }
}
