/*
 * Shows a non-cancelable notice for one order carried in a SocketResponseModel, filling two text
 * views from it and offering confirm and cancel buttons that report to a single listener. The
 * socket may be absent, and every read of it is guarded, so onCreate and the confirm click work
 * without one. Neither button dismisses the dialog; the listener must.
 */
package com.evvofen.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evvofen.driver.R;
import com.evvofen.driver.moduleGoods.model.SocketResponseModel;
import com.evvofen.driver.utils.DateUtilKt;

public class CarrierWaybillDialog extends Dialog {
    private CarrierWaybillDialogListener listener;
    private Context context;
    private View view;
    private String title;
    private String oneBtnText;
    private String twoBtnText;
    private String editText;
    private View.OnClickListener onClickListener;
    private View.OnClickListener onCancelListener;
    private SocketResponseModel socket;


    public CarrierWaybillDialog(Context context, SocketResponseModel socket, CarrierWaybillDialogListener listner) {
        super(context, R.style.commonDialog_transparent);
        this.context = context;
        this.listener = listner;
        this.socket = socket;
    }

    /**
     * Leaves socket unset; the dialog then shows no order details.
     */
    public CarrierWaybillDialog(Context context, CarrierWaybillDialogListener listner) {
        super(context, R.style.commonDialog_transparent);
        this.context = context;
        this.listener = listner;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_carrier_waybill);
        // With cancelable set to false, neither the back key nor an outside touch can close the
        // dialog.
        this.setCancelable(false);
        Button btnConfirm = findViewById(R.id.carrier_waybill_dialog_btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the socket's order code, or null when the dialog was built without a
                // socket.
                if (listener != null)
                    listener.onConfirm(v, socket != null ? socket.orderCode : null);
            }
        });

        Button btnCancel = findViewById(R.id.carrier_waybill_dialog_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCancel(v);
            }
        });
        TextView text = findViewById(R.id.waybill_tip_use_car_time);
        TextView dialogTile = findViewById(R.id.dialog_title);
        TextView zhuanghuo = findViewById(R.id.carrier_waybill_dialog_tv_zhuanghuo);
        TextView xiehuo = findViewById(R.id.carrier_waybill_dialog_tv_xiehuo);
        // The view found as zhuanghuo shows placeReceipt and the one found as xiehuo shows
        // pointOrigin; with no socket, both get safeStr(null).
        zhuanghuo.setText(DateUtilKt.safeStr(socket != null ? socket.placeReceipt : null));
        xiehuo.setText(DateUtilKt.safeStr(socket != null ? socket.pointOrigin : null));

        // The view looked up as text is hidden in every case.
        text.setVisibility(View.GONE);
        // Only this action value changes the title; any other action, or no socket at all, keeps
        // the layout's title. getAction passes through safeStr before equals is called.
        if (socket != null && DateUtilKt.safeStr(socket.getAction()).equals("MSG_ORDER_WAYBILL_MSG")) {
            dialogTile.setText("运单提示");
        }



    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the held Context; this class does not read it again.
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface CarrierWaybillDialogListener {
        public void onConfirm(View view, String orderCode);

        public void onCancel(View view);
    }

}
