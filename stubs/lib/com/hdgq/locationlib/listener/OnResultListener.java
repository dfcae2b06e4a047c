// Stand-in for com.hdgq.locationlib.listener.OnResultListener of the national freight platform's
// location SDK (not on any registry).
package com.hdgq.locationlib.listener;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.List;

public interface OnResultListener {
    void onSuccess(List<ShippingNoteInfo> list);

    void onFailure(String errorCode, String errorMsg);
}
