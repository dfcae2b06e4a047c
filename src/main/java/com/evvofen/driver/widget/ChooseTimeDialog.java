/*
 * Asks for an expected time for one tracked order: a day from one spinner, a part of the day from
 * another and, for some notice types, a queue number. onCreate runs initView, initData and
 * initEvent in that order, because initData configures the views that initView finds and initEvent
 * wires the buttons. getDateCode and getTimeCode turn spinner choices into codes held in
 * estimatedDate and estimatedTime, and confirm sends them to the ConfirmListner with the order
 * code and queue number. Neither button dismisses the dialog.
 */
package com.evvofen.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvofen.driver.R;
import com.evvofen.driver.moduleMine.model.WaybillTrackMsgModel;

public class ChooseTimeDialog extends Dialog {
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleTv;
    private String titleStr = "请填写预定到场时间";
    private String messageStr = "";
    /**
     * Defaults match spinner position 0 ("今天" and "上午"), so confirm sends TODAY and MORNING even
     * if no selection callback has run.
     */
    private String estimatedDate = "TODAY";
    private String estimatedTime = "MORNING";
    /**
     * Replaced on each confirm by the queue field's text.
     */
    private String lineUpnum = "0";
    private TextView messageTv;
    private String confirmText = "确认";
    private String cancelText = "";
    private ConfirmListner listner;
    /**
     * Entry order must line up with the cases in getDateCode and getTimeCode, because the
     * selection listeners map by position.
     */
    private String[] daysArray = {"今天", "明天", "后天", "暂无预约时间"};
    private String[] detailTimeArray = {"上午", "下午", "晚上"};
    private Spinner chooseDay;
    private Spinner chooseDetailTime;
    private EditText lineUpET;
    private LinearLayout line_up_ll;
    private WaybillTrackMsgModel trackMsgModel;
    private Context mContext;

    public ChooseTimeDialog(Context context, WaybillTrackMsgModel trackMsgModel, ConfirmListner listner) {
        super(context, R.style.OrderTipDialog);
        this.listner = listner;
        this.trackMsgModel = trackMsgModel;
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.choose_time_dialog_layout);
        // Only outside touches are blocked; the dialog otherwise stays cancelable, for example by
        // the back key.
        this.setCanceledOnTouchOutside(false);
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null) {
                    // An empty queue field sends "0"; any other text, such as "3", is sent as
                    // typed.
                    lineUpnum = lineUpET.getText().toString().equals("") ? "0" : lineUpET.getText().toString();
                    // trackMsgModel must be non-null here and in initData, which both read it
                    // without checks.
                    listner.onConfirmClick(v, trackMsgModel.getOrderCode(), estimatedDate, estimatedTime, lineUpnum);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listner != null)
                    listner.onCancelClick(v);
            }
        });
    }

    private void initData() {

        // getNoticeType must not return null, because equals is called on its result. The three
        // checks test distinct values, so at most one applies. For any other type, the title stays
        // the default, the message stays empty and the queue row keeps its layout visibility.
        if (trackMsgModel.getNoticeType().equals("TRANSPORT_ORDER_CHECK_IN_NOTICE")) {
            titleStr = "请填写预计到场时间";
            messageStr = "预定到场时间";
            line_up_ll.setVisibility(View.GONE);
        }

        // An empty notice type is treated like a load notice.
        if (trackMsgModel.getNoticeType().equals("TRANSPORT_ORDER_LOAD_NOTICE") || trackMsgModel.getNoticeType().equals("")) {
            titleStr = "请填写预计装货时间";
            messageStr = "预计装货时间";
            line_up_ll.setVisibility(View.VISIBLE);
        }

        if (trackMsgModel.getNoticeType().equals("TRANSPORT_ORDER_UNLOAD_NOTICE")) {
            titleStr = "请填写预计卸货时间";
            messageStr = "预计卸货时间";
            line_up_ll.setVisibility(View.VISIBLE);
        }


        // titleStr and messageStr are read only here, so setTitles and setMessage take effect only
        // if called before onCreate, and a matched notice type overrides them.
        if (null != titleStr) {
            titleTv.setText(titleStr);
        }

        if (null != messageStr) {
            messageTv.setText(messageStr);
        }
        if (null != confirmText) {
            confirmButton.setText(confirmText);
        }

        // cancelText starts empty, so the layout's cancel label is kept.
        if (null != cancelText && !cancelText.isEmpty()) {
            cancelButton.setText(cancelText);
        }

        ArrayAdapter<String> dayAdapter = new ArrayAdapter<>(mContext, R.layout.time_item_select, daysArray);
        ArrayAdapter<String> datailTimeAdapter = new ArrayAdapter<>(mContext, R.layout.time_item_select, detailTimeArray);

        dayAdapter.setDropDownViewResource(R.layout.item_dropdown);
        datailTimeAdapter.setDropDownViewResource(R.layout.item_dropdown);

        chooseDay.setPrompt("今天");
        chooseDay.setAdapter(dayAdapter);
        chooseDay.setSelection(0);

        chooseDay.setOnItemSelectedListener(new SelectedDayListener());

        chooseDetailTime.setPrompt("上午");
        chooseDetailTime.setAdapter(datailTimeAdapter);
        chooseDetailTime.setSelection(0);
        chooseDetailTime.setOnItemSelectedListener(new SelecteddetailTimeListener());
    }

    private void initView() {
        confirmButton = findViewById(R.id.choose_time_tip_btn_confirm);
        cancelButton = findViewById(R.id.choose_time_tip_btn_cancel);
        titleTv = findViewById(R.id.choose_time_tip_title);
        messageTv = findViewById(R.id.tv_tip_content);
        chooseDay = findViewById(R.id.spinner);
        chooseDetailTime = findViewById(R.id.spinner2);
        lineUpET = findViewById(R.id.line_up_et);
        line_up_ll = findViewById(R.id.line_up_ll);
    }

    public void setTitles(String title) {
        this.titleStr = title;
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }

    /**
     * A label outside the three cases gives an empty string; a null label throws, as a switch on a
     * String does.
     */
    public String getTimeCode(String code) {
        String timeCode = "";

        switch (code) {
            case "上午":
                timeCode = "MORNING";
                break;
            case "下午":
                timeCode = "AFTERNOON";
                break;
            case "晚上":
                timeCode = "EVENING";
                break;
        }

        return timeCode;
    }

    /**
     * Maps the fourth day option to NAN; unknown labels give an empty string.
     */
    public String getDateCode(String code) {
        String timeCode = "";

        switch (code) {
            case "今天":
                timeCode = "TODAY";
                break;
            case "明天":
                timeCode = "TOMORROW";
                break;
            case "后天":
                timeCode = "THE_DAY_AFTER_TOMORROW";
                break;
            case "暂无预约时间":
                timeCode = "NAN";
                break;
        }
        return timeCode;
    }


    public interface ConfirmListner {
        public void onConfirmClick(View view, String orderCode, String estimatedDateType, String estimatedTime, String lineNum);

        public void onCancelClick(View view);
    }


    class SelectedDayListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // position indexes the same array the adapter shows; for example, position 2 gives
            // THE_DAY_AFTER_TOMORROW.
            estimatedDate = getDateCode(daysArray[position]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    class SelecteddetailTimeListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            estimatedTime = getTimeCode(detailTimeArray[position]);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

}
