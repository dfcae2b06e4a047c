// Stand-in for AlipayPassDialog's PayPassDialog (com.github.lzjin:AlipayPassDialog, not served here): made
// with a Context, it shows a bottom dialog holding a PayPassView at once; getPayViewPass() gives the view to
// listen to and dismiss() closes it. Own code, written from the app's callers.
package com.lzj.pass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class PayPassDialog {
    private final Dialog mDialog;
    private final PayPassView mPayPassView;

    public PayPassDialog(Context context) {
        mPayPassView = new PayPassView(context);
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(mPayPassView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    public PayPassView getPayViewPass() {
        return mPayPassView;
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
