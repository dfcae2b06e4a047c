// Stand-in for Android-PickerView's OnOptionsSelectListener (not served here): called with the confirmed
// index of each OptionsPickerView column (0 for a column that is not shown). Own code, written from the app's callers.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
