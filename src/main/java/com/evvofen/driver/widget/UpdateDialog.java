/*
 * Shows the dialog_update prompt with confirm and cancel buttons and reports taps to an
 * UpdateListener. The dialog cannot be cancelled, so a tap is the only way to react. A flag of 1
 * greys out and disables cancel, leaving confirm as the only usable choice. The flag is echoed
 * back to onCancel.
 */
package com.evvofen.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evvofen.driver.R;

public class UpdateDialog extends Dialog {
    private Context context;
    private UpdateListener listener;
    /**
     * Only the value 1 changes behaviour; it is passed unchanged to onCancel.
     */
    private int tag = 0;

    public interface UpdateListener {
        void onConfirm(View view);

        void onCancel(View view, int flag);
    }

    public UpdateDialog(Context context, UpdateListener listener, int flag) {
        super(context, R.style.commonDialog_transparent);
        this.context = context;
        this.listener = listener;
        this.tag = flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        setCancelable(false);
        Button confirm = (Button) findViewById(R.id.btn_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(v);
                }
            }
        });
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        // A disabled button does not perform clicks, so with flag 1 onCancel is not reached by a
        // tap.
        if (tag==1){
            cancel.setBackgroundResource(R.drawable
                    .common_button_cancel_bg);
            // Uses the stored Context, which this class never clears.
            cancel.setTextColor(context.getResources().getColor(R.color.white));
            cancel.setEnabled(false);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v, tag);
                }
            }
        });
    }
}
