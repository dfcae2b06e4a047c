/*
 * Underlines text in the given color with a fixed thickness of 3.0 and antialiasing, set on the
 * paint whenever the span draws.
 */
package com.evvofen.commonlibrary.widget;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class UnderLineColorSpan extends UnderlineSpan {
    private int color;

    public UnderLineColorSpan(int color) {
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.underlineColor = color;
        ds.underlineThickness = 3.0f;
        ds.setAntiAlias(true);
        ds.setUnderlineText(true);
    }
}
