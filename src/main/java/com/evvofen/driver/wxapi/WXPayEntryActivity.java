/*
 * Receives WeChat Pay results: onCreate and onNewIntent pass the incoming intent to
 * IWXAPI.handleIntent, which calls back onResp. For pay responses, onResp posts PAY_SUCCESS or
 * PAY_FAILURE on the app's event bus, addressed to "PayActivity" when the static TAG is 0 and to
 * "ChargeActivity" otherwise, and then finishes. TAG is shared static state, so the caller must
 * set it before starting a payment.
 */
package com.evvofen.driver.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evvofen.commonlibrary.eventbus.EventMessage;
import com.evvofen.commonlibrary.eventbus.bus;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Shared by every instance and kept until it is changed: 0 routes results to PayActivity, and
     * any other value routes them to ChargeActivity.
     */
    public static int TAG = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");


        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns the newest one, not the launch
        // intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq req) {




    }

    @Override
    public void onResp(BaseResp resp) {


        LogUtils.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode);

        // Only pay responses are handled; any other response type leaves the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // An errCode of 0 means success. Any other code, including a user cancel, is treated
            // as failure.
            if (resp.errCode == 0){

                if (TAG == 0){
                    bus.INSTANCE.post(new EventMessage<>(getClass().getSimpleName(), "PayActivity", "PAY_SUCCESS"));

                }else {
                    bus.INSTANCE.post(new EventMessage<>(getClass().getSimpleName(), "ChargeActivity", "PAY_SUCCESS"));

                }

            }else {
                if (TAG == 0){
                    // Only the PayActivity path shows a failure toast.
                    ToastUtils.showLong("支付失败");
                    bus.INSTANCE.post(new EventMessage<>(getClass().getSimpleName(), "PayActivity", "PAY_FAILURE"));
                }else {
                    bus.INSTANCE.post(new EventMessage<>(getClass().getSimpleName(), "ChargeActivity", "PAY_FAILURE"));
                }

            }
            // The activity sets no content view and closes as soon as the result has been posted.
            finish();
        }
    }

}
