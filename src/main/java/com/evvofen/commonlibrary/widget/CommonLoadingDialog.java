/*
 * Shows a dialog whose layout holds an image view with id loading that spins without end while the
 * dialog is up. The layout is set in onCreate, which Dialog runs inside the first super.show(), so
 * startAnim must come after that call for findViewById to find the view. Each show builds a new
 * animator, and the dismiss listener ends it and drops both references.
 */
package com.evvofen.commonlibrary.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.evvofen.commonlibrary.R;

public class CommonLoadingDialog extends Dialog {
    private AppCompatImageView circle;
    private ObjectAnimator objectAnimator = null;
    private long duration = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_te_loading);
    }

    public void show() {
        super.show();
        startAnim();
        // Set on every show, this replaces any dismiss listener a caller set earlier, so
        // dismissing the dialog ends the animation.
        setOnDismissListener(di -> endAnim());

    }

    /**
     * 结束动画
     */
    private void endAnim() {
        if (objectAnimator != null)
            objectAnimator.end();
        objectAnimator = null;
        circle = null;
    }

    /**
     * 开始动画
     */
    private void startAnim() {
        setCanceledOnTouchOutside(false);
        circle = (AppCompatImageView) findViewById(R.id.loading);
        objectAnimator = ObjectAnimator.ofFloat(circle, "rotation", 0.0F, 360.0F);
        objectAnimator.setDuration(duration);
        // One turn takes duration milliseconds, 2000 by default, then restarts from 0 degrees.
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);//无限循环
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.start();
    }
    public CommonLoadingDialog(@NonNull Context context) {
        super(context);
    }

    public CommonLoadingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CommonLoadingDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
