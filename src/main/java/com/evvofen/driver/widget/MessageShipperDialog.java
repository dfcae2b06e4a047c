/*
 * Shows a fixed two-button prompt from the messgae_shipper_dialog layout and forwards each tap to
 * a ConfirmListner. It sets no cancel rules of its own, so it keeps the Dialog defaults. The
 * buttons do not dismiss it themselves.
 */
package com.evvofen.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvofen.driver.R;

public class MessageShipperDialog extends Dialog {
    private Context context;
    private ConfirmListner listener;

    public MessageShipperDialog(Context context, ConfirmListner listner){
        super(context, R.style.commonDialog);
        this.context=context;
        this.listener=listner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messgae_shipper_dialog);
        Button confirm=(Button)findViewById(R.id.btn_confirm);
        Button cancel=(Button)findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, both buttons do nothing when tapped.
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(v);
                }
            }
        });
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Releases the Context reference after dismissal.
        if(context!=null){
            context=null;
        }
    }
    @Override
    public void show() {
        super.show();
    }
    /**
     * Each callback receives the button that was tapped.
     */
    public interface ConfirmListner{
        void onCancel(View view);
        void onConfirm(View view);
    }
}
