/*
 * Asks the driver to confirm that unloading or loading is finished, showing the current time and
 * two weight inputs and handing their text to an EditDialogListener. The type string picks the
 * wording: "xh" gives the unloading texts, and any other value, null included, gives the loading
 * texts. The dialog is not cancellable and its buttons never dismiss it, so closing it is left to
 * whoever handles the listener callbacks. show() clears both weight fields each time it is shown.
 */
package com.evvofen.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evvofen.driver.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomEditDialog extends Dialog {
    private Context context;
    private EditDialogListener listener;
    private String dialogType;
    /**
     * Assigned in onCreate, so these are null until the dialog has been shown once.
     */
    EditText zxhMweight;
    EditText zxhJweight;
    public CustomEditDialog(Context context,String type,EditDialogListener listner){
        super(context, R.style.commonDialog_transparent);
        this.context=context;
        this.listener=listner;
        this.dialogType=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxh_dialog_layout);
        setCancelable(false);
        // Calling equals on the literal keeps a null dialogType from throwing and makes it fall
        // through to the loading texts.
        String titleText="xh".equals(dialogType)?"请确认是否完成卸货":"请确认是否完成装货";
        String timeText="xh".equals(dialogType)?"卸货时间":"装货时间";
        String zxhMweightText="xh".equals(dialogType)?"卸货毛重":"装货毛重";
        String zxhJweightText="xh".equals(dialogType)?"卸货净重":"装货净重";
        String remake="xh".equals(dialogType)?"注：袋装的卸货毛重(袋皮重) = (货物净重+袋重)，袋重是指包装重":"注：袋装的装货毛重(袋皮重) = (货物净重+袋重)，袋重是指包装重";
        Button confirm=(Button) findViewById(R.id.upload_bd);
        TextView title = (TextView) findViewById(R.id.zxh_tip_title);
        TextView timeTv=(TextView) findViewById(R.id.tv_zxtime);
        TextView timeTitleTv=(TextView) findViewById(R.id.zxh_time);
        TextView mweightTv=(TextView) findViewById(R.id.zxh_mweight);
        TextView jweightTv=(TextView) findViewById(R.id.zxh_jweight);
        TextView remake_zxh=(TextView) findViewById(R.id.remake_zxh);
        zxhMweight=(EditText) findViewById(R.id.et_zxh_mweight);
        zxhJweight=(EditText) findViewById(R.id.et_zxh_jweight);
        title.setText(titleText);
        // The time is captured once, when the dialog is created. Because onCreate runs only once
        // per instance, showing the same dialog again keeps and reports the earlier time.
        timeTv.setText(getTime1());
        timeTitleTv.setText(timeText);
        mweightTv.setText(zxhMweightText);
        jweightTv.setText(zxhJweightText);
        remake_zxh.setText(remake);
        //给编辑框设置了最小值和最大值
        zxhMweight.setFilters(new InputFilter[]{new InputFilterMinMax(0.0F, 100.0F)});
        zxhJweight.setFilters(new InputFilter[]{new InputFilterMinMax(0.0F, 100.0F)});

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The weights go out as raw text; an empty field arrives as "". The time is
                    // the text shown on screen, not a fresh reading.
                    listener.onConfirm(v,timeTv.getText().toString(),zxhMweight.getText().toString(),zxhJweight.getText().toString());
                }
            }
        });
        Button cancel = (Button) findViewById(R.id.zxh_tip_btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(v);
                }
            }
        });
    }
    @Override
    public void dismiss() {
        super.dismiss();
        if(context!=null){
            context=null;
        }
    }
    /**
     * Formats the current system time with the pattern "yyyy-MM-dd HH:mm:ss", using the device's
     * default time zone and locale.
     */
    public String getTime1() {
        long time = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        String t1 = format.format(d1);
        return t1;
    }
    @Override
    public void show() {
        super.show();
        // This runs after super.show(), which on the first show runs onCreate and assigns the
        // EditTexts. Clearing them before that would dereference null.
        zxhMweight.setText("");
        zxhJweight.setText("");
    }
    /**
     * Both callbacks receive the button that was tapped.
     */
    public interface EditDialogListener{
        void onConfirm(View view,String time,String mweight,String jweight);
        void onCancel(View view);
    }
}
