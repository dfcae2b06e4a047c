/*
 * Shows the two places of a goods record from a SocketResponseModel and lets the driver accept or
 * decline. Accepting reports the record's goodsId to a LoadDialogListener, and declining reports
 * only the click. The dialog cannot be cancelled, and neither button dismisses it.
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

public class LoadDialog extends Dialog {
    private Context context;
    private LoadDialogListener listener;
    /**
     * Read both in onCreate and at click time, so it must be non-null for the dialog's whole life.
     */
    private SocketResponseModel socket;
    public LoadDialog(Context context,SocketResponseModel socket,LoadDialogListener listner){
        super(context, R.style.commonDialog_transparent);
        this.context=context;
        this.listener=listner;
        this.socket=socket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load);
        setCancelable(false);
        Button confirm=(Button)findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // goodsId is read when the button is tapped, not when the dialog is built.
                    listener.onConfirm(v,socket.goodsId);
                }
            }
        });
        Button cancel=(Button)findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });
        TextView zhuanghuo=(TextView)findViewById(R.id.tv_zhuanghuo);
        TextView xiehuo=(TextView)findViewById(R.id.tv_xiehuo);
        // placeReceipt fills tv_zhuanghuo and pointOrigin fills tv_xiehuo.
        zhuanghuo.setText(socket.placeReceipt);
        xiehuo.setText(socket.pointOrigin);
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
    public interface LoadDialogListener{
        void onConfirm(View view,String goodsId);
        void onCancel(View view);
    }
}
