/*
 * A non-cancelable dialog with two controls, a close image and a back-to-home text, each passing
 * its click to an optional listener set through the setters. Neither click dismisses the dialog,
 * and setCancelable(false) stops the back key and outside touches from doing so, so a listener has
 * to call dismiss itself.
 */
package com.evvofen.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvofen.driver.R;

public class AuthDialog extends Dialog {
    private OnBackListener onBackListener;
    private OnCloseListener onCloseListener;
    private TextView back;
    private ImageView close;
    private Context context;

    public AuthDialog(Context context) {
        super(context, R.style.commonDialog2);
        this.context = context;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_dialog);
        close = findViewById(R.id.btn_close);
        back = findViewById(R.id.back_home);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener may be set before or after show; with none set, the null check makes
                // the click do nothing.
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackListener != null) {
                    onBackListener.onBack();
                }
            }
        });

    }

    public void setOnBackListener(OnBackListener backListener) {
        this.onBackListener = backListener;
    }

    public void setOnCloseListener(OnCloseListener closeListener) {
        this.onCloseListener = closeListener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (context != null) {
            // Drops the held Context on dismissal; this class never reads the field, so later
            // calls are unaffected.
            context = null;
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public interface OnBackListener {
        void onBack();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
