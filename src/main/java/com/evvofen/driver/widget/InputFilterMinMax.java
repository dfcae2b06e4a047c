/*
 * Checks a numeric field's range by building the text that would result from the edit and parsing
 * it as a float. Returning null keeps the edit; returning "" drops the typed characters, so the
 * field keeps its old text.
 */
package com.evvofen.driver.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the resulting text is a number within [min, max] (or still empty).
 */
public class InputFilterMinMax implements InputFilter {
    private final float min;
    private final float max;

    public InputFilterMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // A lone "." is let through so ".5" can be typed. Every other prefix must already be in
        // range: with min 10, a first keystroke "1" parses to 1 and is dropped.
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        try {
            float input = Float.parseFloat(result);
            if (input >= min && input <= max) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        return "";
    }
}
