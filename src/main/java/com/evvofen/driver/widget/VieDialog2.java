/*
 * Shows a modal dialog built from dialog_vie2 that displays two address strings from a
 * SocketResponseModel and passes button taps to a VieDialogListener. The model and listener are
 * captured in the constructor and read only in onCreate and the click handlers. Confirm hands the
 * model's goodsId to the listener. Neither button closes the dialog itself, so the listener must
 * call dismiss.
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

public class VieDialog2 extends Dialog {
    private Context context;
    private String title;
    private String oneBtnText;
    private String twoBtnText;
    private String editText;
    private View view;
    private SocketResponseModel socket;
    private View.OnClickListener onClickListener;
    private View.OnClickListener onCancelListener;
    private VieDialogListener listener;

    /**
     * 创建Dialog
     */
    public VieDialog2(Context context, SocketResponseModel socket, VieDialogListener listner) {
        super(context, R.style.commonDialog_transparent);
        this.context = context;
        this.listener = listner;
        this.socket = socket;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vie2);
        // The back key cannot close the dialog, so the listener's dismiss call is the only way
        // out.
        setCancelable(false);
        Button confirm = findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // socket must be non-null here and in the setText calls below, or a
                            // NullPointerException is thrown.
                            listener.onConfirm(v,socket.goodsId);
                        }
                    }
                });
        Button cancel = findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancel(v);
                        }
                    }
                });
        TextView zhuanghuo = findViewById(R.id.tv_zhuanghuo);
        TextView xiehuo = findViewById(R.id.tv_xiehuo);
        // placeReceipt is shown in tv_zhuanghuo and pointOrigin in tv_xiehuo.
        zhuanghuo.setText(socket.placeReceipt);
        xiehuo.setText(socket.pointOrigin);
    }

    public interface VieDialogListener {
        void onCancel(View view);

        void onConfirm(View view,String id);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the stored Context reference once the dialog has been closed.
        if (context != null)
            context = null;
    }

    /**
     * 显示弹框
     */
    public void show() {
        super.show();
    }

}
