package com.evvofen.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The waybill detail page's scroll view (one child, the page). BaiduMapContainer stops it from
 * taking touches that start on the map.
 */
public class WaybillScrollview extends ScrollView {

    public WaybillScrollview(Context context) {
        super(context);
    }

    public WaybillScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
