/*
 * Receives the results that the location SDK wrappers relay: a failure code and message, the
 * returned note list, or a send-only failure.
 */
package com.evvofen.driver.utils;

import com.hdgq.locationlib.entity.ShippingNoteInfo;

import java.util.List;

public interface SdkCallback {

    /**
     * 失败回调
     */
    void onCommonFailure(String error,String s);

    /**
     * 成功回调
     */
    void onCommonSuccess(List<ShippingNoteInfo> shippingNoteInfoList);

    /**
     * 发送失败回调
     */
    void onSendFailure(String error, String s);

}
