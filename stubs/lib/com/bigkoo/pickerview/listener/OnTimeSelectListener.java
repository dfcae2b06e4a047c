// Stand-in for Android-PickerView's OnTimeSelectListener (not served here): called with the date the user
// confirmed in a TimePickerView. Own code, written from the app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
