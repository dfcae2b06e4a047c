// Stand-in for Android-PickerView's OnTimeSelectChangeListener (not served here): called with the date shown
// whenever a TimePickerView column turns. Own code, written from the app's callers.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
