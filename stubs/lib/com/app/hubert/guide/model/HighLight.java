// Stand-in for NewbieGuide's HighLight (not served here): an area left undimmed by the guide overlay, and
// its shape. Own code, written from the app's callers.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

public interface HighLight {
    enum Shape {
        ROUND_RECTANGLE
    }

    Shape getShape();

    /** The area in the coordinates of the overlay view given. */
    RectF getRectF(View overlay);

    /** Corner radius, in px. */
    int getRound();
}
