// Stand-in for Android-PickerView's TimePickerView (not served here): a bottom dialog with one wheel per
// shown field (year, month, day, hour, minute, second) within the builder's range; confirming hands the
// chosen Date to OnTimeSelectListener. Own code, written from the app's callers.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] columns = new NumberPicker[6];
    private final Calendar start;
    private final Calendar end;
    private final Calendar current;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = copyOr(options.startDate, 1900, 0, 1, 0, 0, 0);
        end = copyOr(options.endDate, 2100, 11, 31, 23, 59, 59);
        if (end.before(start)) {
            end.setTimeInMillis(start.getTimeInMillis());
        }
        current = Calendar.getInstance();
        if (options.date != null) {
            current.setTimeInMillis(options.date.getTimeInMillis());
        }
        clamp(current);
        tvTitle.setText(options.textContentTitle);
        for (int i = 0; i < 6; i++) {
            if (options.type != null && i < options.type.length && options.type[i]) {
                String label = options.labels != null && i < options.labels.length ? options.labels[i] : "";
                final int index = i;
                columns[i] = addColumn(label, options.cyclic);
                columns[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        onColumnChanged(index);
                    }
                });
            }
        }
        refreshColumns();
    }

    /** Moves the wheels to the given date (kept within the range). */
    public void setDate(Calendar date) {
        if (date != null) {
            current.setTimeInMillis(date.getTimeInMillis());
            clamp(current);
            refreshColumns();
        }
    }

    @Override
    protected void returnData(View clickView) {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(current.getTime(), clickView);
        }
    }

    private void onColumnChanged(int index) {
        int value = min(index) + columns[index].getValue();
        if (index == 1) {
            value = value - 1; // the month column shows 1..12
        }
        int day = current.get(Calendar.DAY_OF_MONTH);
        current.set(Calendar.DAY_OF_MONTH, 1);
        current.set(FIELDS[index], value);
        if (index != 2) {
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        }
        clamp(current);
        refreshColumns();
        if (mPickerOptions.timeSelectChangeListener != null) {
            Date date = current.getTime();
            mPickerOptions.timeSelectChangeListener.onTimeSelectChanged(date);
        }
    }

    /** Fills each shown column with the values the range allows for the current date, and selects it. */
    private void refreshColumns() {
        for (int i = 0; i < 6; i++) {
            if (columns[i] == null) {
                continue;
            }
            int lo = min(i);
            int hi = max(i);
            List<String> texts = new ArrayList<>();
            for (int v = lo; v <= hi; v++) {
                texts.add(i == 0 ? String.valueOf(v) : String.format(java.util.Locale.ROOT, "%02d", v));
            }
            setTexts(columns[i], texts, mPickerOptions.cyclic);
            int shown = current.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            columns[i].setValue(Math.min(Math.max(shown - lo, 0), hi - lo));
        }
    }

    /** Smallest value a column shows, given the fields above it (month shown as 1..12). */
    private int min(int i) {
        if (i == 0) return start.get(Calendar.YEAR);
        if (samePrefix(start, i)) return start.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        return i == 1 || i == 2 ? 1 : 0;
    }

    private int max(int i) {
        if (i == 0) return end.get(Calendar.YEAR);
        if (samePrefix(end, i)) return end.get(FIELDS[i]) + (i == 1 ? 1 : 0);
        switch (i) {
            case 1: return 12;
            case 2: return current.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3: return 23;
            default: return 59;
        }
    }

    /** Whether the current date agrees with the bound in every field above column i. */
    private boolean samePrefix(Calendar bound, int i) {
        for (int f = 0; f < i; f++) {
            if (current.get(FIELDS[f]) != bound.get(FIELDS[f])) {
                return false;
            }
        }
        return true;
    }

    private void clamp(Calendar c) {
        if (c.before(start)) c.setTimeInMillis(start.getTimeInMillis());
        if (c.after(end)) c.setTimeInMillis(end.getTimeInMillis());
    }

    private static Calendar copyOr(Calendar given, int y, int mo, int d, int h, int mi, int s) {
        Calendar c = Calendar.getInstance();
        if (given != null) {
            c.setTimeInMillis(given.getTimeInMillis());
        } else {
            c.set(y, mo, d, h, mi, s);
        }
        return c;
    }
}
