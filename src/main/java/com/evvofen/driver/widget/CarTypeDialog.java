/*
 * Lets the user pick car types and car lengths from fixed lists, or billing types in a second
 * mode, and hands the picks back on confirm. The constructor chosen sets the mode: the
 * OnSuccessListener one keeps both lists, while the PayTypeListener one sets isPayType, so
 * onCreate hides the length list and puts billing types in the type list. Each adapter's
 * data-changed callback rebuilds one of the dialog's selection lists, and the confirm button
 * passes those lists to whichever listeners are set. The show overloads pre-mark earlier picks and
 * must run after onCreate, because they use adapters created there.
 */
package com.evvofen.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.evvofen.driver.Constanst.CommonPairsKt;
import com.evvofen.driver.R;
import com.evvofen.driver.moduleMine.adapter.CarLengthAdapter;
import com.evvofen.driver.moduleMine.adapter.CarTypeAdapter;
import com.evvofen.driver.moduleMine.model.CarLengthModel;
import com.evvofen.driver.moduleMine.model.CarTypeModel;
import com.evvofen.driver.moudleWorkbench.adapter.CarrierPaytypeAdapter;
import com.evvofen.driver.moudleWorkbench.model.OrderPayTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 车长车型对话框
 */
public class CarTypeDialog extends Dialog {
    private Context context;
    private OnSuccessListener listener;
    private PayTypeListener payListener;
    private CarTypeAdapter carTypeAdapter;
    private CarLengthAdapter carLengthAdapter;
    private CarrierPaytypeAdapter payTypeAdapter;
    /**
     * Selections kept by the dialog. Each list is cleared and refilled from its adapter's full
     * data on every change, and these same instances are what confirm passes out.
     */
    private List<OrderPayTypeModel> orderPayTypeModels = new ArrayList<>();
    private List<CarTypeModel> carTypeModels = new ArrayList<>();
    private List<CarLengthModel> carLengthModels = new ArrayList<>();

    /**
     * Set only by the pay-type constructor and read once in onCreate, so the setters cannot change
     * the mode.
     */
    private boolean isPayType = false;

    public CarTypeDialog(Context context, OnSuccessListener listener) {
        super(context, R.style.commonDialog);
        this.context = context;
        this.listener = listener;
    }

    public CarTypeDialog(Context context, PayTypeListener listener) {
        super(context, R.style.commonDialog);
        this.context = context;
        this.payListener = listener;
        isPayType = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_info);

        TextView btnClose = findViewById(R.id.btn_close);
        TextView btnConfirm = findViewById(R.id.btn_confirm);

        TextView car_length_type = findViewById(R.id.car_length_type);
        TextView title = findViewById(R.id.dialog_title_name);
        TextView carTitle = findViewById(R.id.choose_cartype_title);

        RecyclerView carTypeRl = findViewById(R.id.rl_car_type);
        RecyclerView carLengthRl = findViewById(R.id.rl_car_length);

        // Car types sit in one horizontally scrolling row and car lengths in a four-column grid;
        // ten lengths, for example, fill rows of 4, 4 and 2.
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(context, 4);

        carTypeRl.setLayoutManager(gridLayoutManager);
        carLengthRl.setLayoutManager(gridLayoutManager2);

        List<CarTypeModel> carModelList = CommonPairsKt.getCAR_MODEL_LIST();
        List<CarLengthModel> carLenghtList = CommonPairsKt.getCAR_LENGHT_LIST();
        List<OrderPayTypeModel> orderPayTypeModelList = CommonPairsKt.getORDER_PAY_TYPE_LIST();

        // Both car adapters are built even in pay mode, so the close and confirm handlers, which
        // call them without checks, always have an adapter to call.
        carTypeRl.setAdapter(carTypeAdapter = new CarTypeAdapter(R.layout.common_text, carModelList));
        carLengthRl.setAdapter(carLengthAdapter = new CarLengthAdapter(R.layout.common_text, carLenghtList));

        carTypeAdapter.setOnDataChangedListener(new CarTypeAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged(List<CarTypeModel> data) {
                // Keeps only the entries marked selected, in adapter order: data [A selected, B
                // not, C selected] becomes [A, C]. If nothing is selected, the list ends empty.
                carTypeModels.clear();
                for (int i = 0; i < data.size(); i++) {
                    CarTypeModel carTypeModel = data.get(i);
                    if (carTypeModel.isSelected()) {
                        carTypeModels.add(carTypeModel);
                    }
                }
            }
        });

        carLengthAdapter.setOnDataChangedListener(new CarLengthAdapter.OnDataChangedListener() {
            @Override
            public void onDataChanged(List<CarLengthModel> data) {
                carLengthModels.clear();
                for (int i = 0; i < data.size(); i++) {
                    CarLengthModel carLengthModel = data.get(i);
                    if (carLengthModel.isSelected()) {
                        carLengthModels.add(carLengthModel);
                    }
                }
            }
        });


        if (isPayType) {
            carLengthRl.setVisibility(View.GONE);
            car_length_type.setVisibility(View.GONE);
            carTitle.setVisibility(View.GONE);
            title.setText("请选择计费方式");

            // Replaces the car-type adapter on the same RecyclerView; carTypeAdapter still exists
            // but is no longer displayed.
            carTypeRl.setAdapter(payTypeAdapter = new CarrierPaytypeAdapter(R.layout.common_text, orderPayTypeModelList));

            payTypeAdapter.setOnDataChangedListener(new CarrierPaytypeAdapter.OnDataChangedListener() {
                @Override
                public void onDataChanged(List<OrderPayTypeModel> data) {
                    LogUtils.e("CarTypeDialog", data);
                    orderPayTypeModels.clear();
                    for (int i = 0; i < data.size(); i++) {
                        OrderPayTypeModel orderPayTypeModel = data.get(i);
                        if (orderPayTypeModel.isSelected()) {
                            orderPayTypeModels.add(orderPayTypeModel);
                        }
                    }
                }
            });
        }


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls reset on both car adapters before dismissing. The dialog's own selection
                // lists are not touched here, and no listener is called.
                carTypeAdapter.reset();
                carLengthAdapter.reset();
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either listener, both or neither may fire, depending on which were supplied
                // through constructors or setters. Each receives the dialog's own lists, not
                // copies.
                if (listener != null)
                    listener.OnConfirm(carTypeModels, carLengthModels);
                if (payListener != null) {
                    payListener.OnConfirm(orderPayTypeModels);

                }
                // Dismisses first, then asks both car adapters to redraw from their current data.
                dismiss();
                carTypeAdapter.notifyDataSetChanged();
                carLengthAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the held Context; within this class it is read only in onCreate, for the layout
        // managers.
        if (context != null) {
            context = null;
        }
    }

    @Override
    public void show() {
        super.show();
    }


    /**
     * 将传入的车型和车长标记为已选后显示
     */
    public void show(final List<CarTypeModel> carTypeModelList, final List<CarLengthModel> carLengthModelList) {
        LogUtils.e("CarTypeDialog", carTypeModelList);
        LogUtils.e("CarTypeDialog", carLengthModelList);
        // Null or empty lists are skipped. Each passed model is itself marked selected, so the
        // caller's objects change. carTypeModels is filled only by the adapter callback, not here.
        if (null != carTypeModelList && carTypeModelList.size() > 0) {
            for (int i = 0; i < carTypeModelList.size(); i++) {
                CarTypeModel carTypeModel = carTypeModelList.get(i);
                carTypeModel.setSelected(true);
                carTypeAdapter.setStatus(carTypeModel);
            }
        }

        if (null != carLengthModelList && carLengthModelList.size() > 0) {
            for (int i = 0; i < carLengthModelList.size(); i++) {
                CarLengthModel carLengthModel = carLengthModelList.get(i);
                carLengthModel.setSelected(true);
                carLengthAdapter.setStatus(carLengthModel);
            }
        }
        show();
    }


    /**
     * 将传入的计费方式标记为已选后显示
     */
    public void show(final List<OrderPayTypeModel> payTypeModelList) {
        LogUtils.e("CarTypeDialog", payTypeModelList);

        // Uses payTypeAdapter, which exists only in pay mode after onCreate. The models are marked
        // selected in place, and orderPayTypeModels is filled only by the adapter callback.
        if (null != payTypeModelList && payTypeModelList.size() > 0) {
            for (int i = 0; i < payTypeModelList.size(); i++) {
                OrderPayTypeModel carTypeModel = payTypeModelList.get(i);
                carTypeModel.setSelected(true);
                payTypeAdapter.setStatus(carTypeModel);
            }
        }
        show();
    }

    public interface OnSuccessListener {
        public void OnConfirm(List<CarTypeModel> list1, List<CarLengthModel> list2);
    }

    /**
     * Can also be set after a pay-type construction; confirm then calls both listeners, but the
     * length list stays hidden.
     */
    public void setOnSuccessListener(CarTypeDialog.OnSuccessListener listener) {
        this.listener = listener;
    }

    public interface PayTypeListener {
        public void OnConfirm(List<OrderPayTypeModel> list);
    }

    public void setPayTypeListener(PayTypeListener listener) {
        this.payListener = listener;
    }

}
