// Stand-in for AlipayPassDialog's PayPassView (com.github.lzjin:AlipayPassDialog, not served here): a
// six-digit pay-password pad (close, title, six boxes, "forget password", a 0-9 keypad with delete) made in
// code; the sixth digit hands the password to OnPayClickListener.onPassFinish. Own code, written from the
// app's callers.
package com.lzj.pass.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayPassView extends LinearLayout {
    private static final int LENGTH = 6;
    private final StringBuilder password = new StringBuilder();
    private final TextView[] boxes = new TextView[LENGTH];
    private OnPayClickListener mPayClickListener;

    public interface OnPayClickListener {
        void onPassFinish(String passContent);

        void onPayClose();

        void onPayForget();
    }

    public PayPassView(Context context) {
        this(context, null);
    }

    public PayPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        FrameLayout header = new FrameLayout(context);
        TextView close = text("✕", 20, Color.GRAY);
        close.setPadding(dp(16), dp(12), dp(16), dp(12));
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayClickListener != null) {
                    mPayClickListener.onPayClose();
                }
            }
        });
        header.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        header.addView(text("请输入支付密码", 17, Color.BLACK), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50)));

        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setOrientation(HORIZONTAL);
        boxRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = text("", 20, Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(Math.max(1, dp(1) / 2), 0xFFCCCCCC);
            box.setBackground(border);
            boxes[i] = box;
            boxRow.addView(box, new LayoutParams(dp(44), dp(44)));
        }
        LayoutParams boxRowParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        boxRowParams.topMargin = dp(16);
        addView(boxRow, boxRowParams);

        TextView forget = text("忘记密码？", 14, 0xFF3A8EE6);
        forget.setGravity(Gravity.END);
        forget.setPadding(dp(16), dp(12), dp(16), dp(16));
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPayClickListener != null) {
                    mPayClickListener.onPayForget();
                }
            }
        });
        addView(forget, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
        LinearLayout row = null;
        for (int i = 0; i < keys.length; i++) {
            if (i % 3 == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(54)));
            }
            final String key = keys[i];
            TextView button = text(key, key.length() == 1 ? 22 : 16, Color.BLACK);
            button.setBackgroundColor(key.isEmpty() ? 0xFFE6E6E6 : Color.WHITE);
            if (!key.isEmpty()) {
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
            }
            LayoutParams keyParams = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            keyParams.setMargins(1, 1, 1, 1);
            row.addView(button, keyParams);
        }
        setPadding(0, 0, 0, 1);
    }

    public void setPayClickListener(OnPayClickListener listener) {
        mPayClickListener = listener;
    }

    private void onKey(String key) {
        if ("删除".equals(key)) {
            if (password.length() > 0) {
                password.deleteCharAt(password.length() - 1);
            }
        } else if (password.length() < LENGTH) {
            password.append(key);
        }
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < password.length() ? "●" : "");
        }
        if (key.length() == 1 && password.length() == LENGTH && mPayClickListener != null) {
            mPayClickListener.onPassFinish(password.toString());
        }
    }

    private TextView text(String s, int sizeSp, int color) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(color);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
