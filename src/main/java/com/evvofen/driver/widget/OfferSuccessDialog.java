/*
 * Tells the driver an offer was accepted, showing a fixed title and tip plus the two places from a
 * SocketResponseModel. Confirm and cancel both report back through a ConfirmListner together with
 * that model. onCreate runs initView, initData and initEvent in that order, because the later two
 * set text and listeners on the views that initView finds. Touching outside the dialog does not
 * close it.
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

public class OfferSuccessDialog extends Dialog {

    private TextView titleTv;
    private TextView messageTv;
    private Button confirmButton;
    private Button cancelButton;
    private TextView goods_form_city;
    private TextView goods_to_city;
    private TextView tip_content;



    private String titleStr = "";
    private String messageStr = "";
    private String tip_msg = "";
    private String confirmText = "";
    private String cancelText = "";
    private String formCityName="";
    private String toCityName="";

    private ConfirmListner listner;

    /**
     * Read in initData, so it must be non-null by the time the dialog is first shown.
     */
    private SocketResponseModel mSocket;

    public OfferSuccessDialog(Context context,SocketResponseModel socket,ConfirmListner listner) {

        super(context, R.style.OrderTipDialog);
        this.listner=listner;
        this.mSocket=socket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ordertip_dialog_layout);
        // Only outside touches are blocked; the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);


        initView();
        initData();
        initEvent();
    }

    private void initEvent() {

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listner!=null)
                {
                    // Confirm always reports the status "n"; cancel passes only the model.
                    listner.onConfirmClick(v,"n",mSocket);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(listner!=null){
                    listner.onCancelClick(v,mSocket);
                }
            }
        });
    }

    private void initData() {
        // The title and tip are fixed strings. Only the two place names come from mSocket, with
        // placeReceipt as the origin and pointOrigin as the destination.
        titleTv.setText("货源报价成交提示");
        goods_form_city.setText(mSocket.placeReceipt);
        goods_to_city.setText(mSocket.pointOrigin);
        tip_content.setText("您的报价已成交请前往运输");
    }

    private void initView() {

        // Each later init step dereferences these views, so this must run first.
        confirmButton=(Button)findViewById(R.id.order_tip_btn_confirm);
        cancelButton=(Button)findViewById(R.id.order_tip_btn_cancel);

        titleTv=(TextView)findViewById(R.id.order_tip_title);
        messageTv=(TextView)findViewById(R.id.order_tip_message);



        goods_form_city=(TextView)findViewById(R.id.goods_form_city);
        goods_to_city=(TextView)findViewById(R.id.goods_to_city);

        tip_content=(TextView)findViewById(R.id.tip_msg_content);


    }



    public void setTitles(String title) {

        this.titleStr=title;
    }

    public void setMessage(String message){
        this.messageStr=message;
    }

    /**
     * Both callbacks hand back the same model the dialog was built with.
     */
    public interface ConfirmListner{
        void onConfirmClick(View v, String status, SocketResponseModel detailModel);
        void onCancelClick(View v,SocketResponseModel detailModel);
    }
}
