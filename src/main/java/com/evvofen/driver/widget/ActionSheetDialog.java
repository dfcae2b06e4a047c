package com.evvofen.driver.widget;

import android.content.Context;
import android.view.View;

/**
 * Two-button message dialog under the name the newer screens use; it is CommonDialog with
 * CommonDialog's constructors (message, extra view, confirm and cancel listeners, button texts
 * and an optional title).
 */
public class ActionSheetDialog extends CommonDialog {

    public ActionSheetDialog(Context context, String message, View view, View.OnClickListener onClickListener, View.OnClickListener onCancelClickListener, String oneBtnText, String twoBtnText) {
        super(context, message, view, onClickListener, onCancelClickListener, oneBtnText, twoBtnText);
    }

    public ActionSheetDialog(Context context, String message, View view, View.OnClickListener onClickListener, View.OnClickListener onCancelClickListener, String oneBtnText, String twoBtnText, String title) {
        super(context, message, view, onClickListener, onCancelClickListener, oneBtnText, twoBtnText, title);
    }
}
