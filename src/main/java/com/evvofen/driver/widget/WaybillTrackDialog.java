/*
 * Shows a waybill notice dialog whose title, prompt, button labels and route text are chosen by
 * the notice type of a WaybillTrackMsgModel. It reports the driver's answer to a ConfirmListner.
 * onCreate runs initView, initData and initEvent in that order: the views must be looked up before
 * initData writes text into them and before initEvent attaches click handlers. setTitles and
 * setMessage only change fields that initData reads, so they take effect only if called before the
 * dialog is first created. Neither button closes the dialog itself.
 */
package com.evvofen.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvofen.driver.R;
import com.evvofen.driver.moduleGoods.model.SocketResponseModel;
import com.evvofen.driver.moduleMine.model.WaybillTrackMsgModel;

public class WaybillTrackDialog extends Dialog{

    private TextView titleTv;
    private TextView messageTv;
    private Button confirmButton;
    private Button cancelButton;
    private String titleStr = "";
    private String messageStr = "";
    private String tip_msg = "";
    private String confirmText = "";
    private String cancelText = "";
    private TextView goods_form_city;
    private TextView goods_to_city;
    private String formCityName = "";
    private String  toCityName = "";
    private TextView tip_content;
    private SocketResponseModel socket;

    private ConfirmListner listner;
    private WaybillTrackMsgModel trackMsgModel;

    public static interface ConfirmListner{
        public void onConfirmClick(View view, String orderCode, WaybillTrackMsgModel model);
        public void onCancelClick(View view, WaybillTrackMsgModel model);
    }

    public WaybillTrackDialog(Context context, WaybillTrackMsgModel trackMsgModel,ConfirmListner listner) {
        super(context,R.style.OrderTipDialog);
        this.listner = listner;
        this.trackMsgModel = trackMsgModel;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordertip_dialog_layout);
        // Only touches outside are ignored; setCancelable is not called, so the back key can still
        // cancel the dialog.
        setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listner != null){
                    // Confirm passes the order code separately, as well as the whole model, so the
                    // listener can act on the order directly.
                    listner.onConfirmClick(v,trackMsgModel.getOrderCode(),trackMsgModel);
                }


            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listner != null){
                    // Cancel passes only the model, with no order code.
                    listner.onCancelClick(v,trackMsgModel);
                }
            }
        });
    }

    private void initData() {
        // Province and city are joined with no separator; for example "A" + "B" gives "AB".
        formCityName = trackMsgModel.getFromProvinceName()+trackMsgModel.getFromCityName();
        toCityName = trackMsgModel.getToProvinceName()+trackMsgModel.getToCityName();
        // getNoticeType must not be null, or equals throws. The three checks are independent, but
        // the type strings differ, so at most one matches. An unknown type leaves the text fields
        // at their defaults or at values from setTitles and setMessage.
        if (trackMsgModel.getNoticeType().equals("TRANSPORT_ORDER_CHECK_IN_NOTICE")) {
            titleStr = "运单签到提示";
            // Only the check-in notice sets the message, to the billing time. The load and unload
            // notices keep any earlier messageStr.
            messageStr=trackMsgModel.getBillingTime();
            tip_msg="请确认是否已经到场？";
            confirmText="到场签到";
            cancelText="未到场";
        }
        if (trackMsgModel.getNoticeType().equals("TRANSPORT_ORDER_LOAD_NOTICE")) {
            titleStr = "运单装货提示";

            tip_msg="请确认是已经否装货？";
            confirmText="提货装运";
            cancelText="未装运";
        }
        if (trackMsgModel.getNoticeType().equals("TRANSPORT_ORDER_UNLOAD_NOTICE")) {
            titleStr = "运单卸货提示";

            tip_msg="请确认是已经否卸货？";
            confirmText="卸货完成";
            cancelText="未卸货";
        }

        // The fields start as "" and only receive literals here, so they can be null only when
        // setTitles or setMessage was given null. In that case the layout's own text stays.
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if(tip_msg != null){
            tip_content.setText(tip_msg);
        }
        // An empty route string leaves the layout's default text in place.
        if(!TextUtils.isEmpty(formCityName)){
            goods_form_city.setText(formCityName);
        }

        if(!TextUtils.isEmpty(toCityName)){
            goods_to_city.setText(toCityName);
        }
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
        if (cancelText != null) {
            cancelButton.setText(cancelText);
        }
    }

    private void initView() {

        // These ids must exist in ordertip_dialog_layout, or the later setText and
        // setOnClickListener calls fail with null.
        confirmButton = (Button) findViewById(R.id.order_tip_btn_confirm);

        cancelButton = (Button) findViewById(R.id.order_tip_btn_cancel);
        titleTv = (TextView) findViewById(R.id.order_tip_title);
        messageTv = (TextView) findViewById(R.id.order_tip_message);
        goods_form_city = (TextView)findViewById(R.id.goods_form_city);
        goods_to_city = (TextView)findViewById(R.id.goods_to_city);
        tip_content = (TextView)findViewById(R.id.tip_msg_content);
    }

    /**
     * For the three known notice types, initData replaces this title.
     */
    public void setTitles(String title) {
        titleStr = title;
    }

    public void setMessage(String message){
        messageStr = message;
    }
}
