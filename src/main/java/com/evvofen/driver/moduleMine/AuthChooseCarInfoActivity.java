/*
 * Lets the driver pick one car from the cars in the cached driver info and saves that choice. The
 * car list comes from CacheKt and the adapter uses that same list, so the tap handler changes the
 * objects the rows display. A tap marks one car as checked and default. Confirm copies the list
 * into the cached request model and sends it through Biz. On success the caches are replaced, an
 * event addressed to AuthDetailActivity carries "refresh", and the screen closes.
 */
package com.evvofen.driver.moduleMine;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.commonlibrary.base.BaseActivity;
import com.evvofen.commonlibrary.eventbus.EventMessage;
import com.evvofen.commonlibrary.eventbus.bus;
import com.evvofen.driver.KhaosBaseActivity;
import com.evvofen.driver.KhaosResponseSubscriber;
import com.evvofen.driver.R;
import com.evvofen.driver.biz.Biz;
import com.evvofen.driver.cache.CacheKt;
import com.evvofen.driver.moduleMine.adapter.BgSingleChoiceRecyAdapter;
import com.evvofen.driver.moduleMine.model.CarModel;
import com.evvofen.driver.moduleMine.model.DriverInfoModel;
import com.evvofen.driver.moduleMine.model.DriverInfoParamModel;

import java.util.ArrayList;
import java.util.List;

public class AuthChooseCarInfoActivity extends KhaosBaseActivity {
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private BgSingleChoiceRecyAdapter adapter;
    private Button btn;
    private List<CarModel> carList = new ArrayList<>();
    private List<Integer> posiList = new ArrayList<>();
    /**
     * Index of the last tapped row. The value -1 means no row has been tapped yet, and the confirm
     * button checks for it before sending.
     */
    private int checkedPosition = -1;
    private static final String TAG = "单选按钮背景色";
    private ImageView backImg;
    private DriverInfoParamModel infoParamModel;
    private DriverInfoModel driverInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_choose_car_info);
        // Both models come from the cache. The param model becomes the request body and is cached
        // again after a successful send.
        infoParamModel = CacheKt.getDriverInfoParamModel();
        driverInfo = CacheKt.getDriverInfoModel();
        carList = CacheKt.getDriverInfoModel().getCars();


        backImg = findViewById(R.id.back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        //适配器的使用
        adapter = new BgSingleChoiceRecyAdapter(carList);
        // The adapter keeps this same list object, so flag changes in the click handler appear
        // after notifyDataSetChanged without handing over a new list.
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BgSingleChoiceRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Keeps exactly one car selected. For example, with 3 cars and position 1, checked
                // becomes false, true, false and hasDefault becomes 0, 1, 0.
                for (int i = 0;i<carList.size();i++) {
                    if (i == position){
                        carList.get(i).setChecked(true);
                        carList.get(i).setHasDefault(1);
                    }else{
                        carList.get(i).setChecked(false);
                        carList.get(i).setHasDefault(0);
                    }

                }
                checkedPosition = position;
                // Redraws every row, because the flags on every car were rewritten in the loop
                // above.
                adapter.notifyDataSetChanged();
                Log.d(TAG, "position=" + position);
            }
        });

        btn = (Button) findViewById(R.id.confirm_choose);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only submits after a row has been tapped.
                if (checkedPosition != -1){
                    for(int i = 0;i < carList.size(); i++){
                        if (i == checkedPosition){
                            carList.get(i).getHasDefault();
                        }
                    }
                    // Sends the whole list, not just the chosen car; the chosen car is the only
                    // entry with hasDefault set to 1.
                    updateInfo();
                }else{
                    // When no row has been tapped, nothing is sent and a short toast asks the user
                    // to choose a car.
                    Toast.makeText(AuthChooseCarInfoActivity.this,"请选择车辆",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public void initView() {

    }

    @Override
    public void getData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_auth_choose_car_info;
    }

    @Override
    public void initTitle() {
        // The header, left, leftImg, txtTitle, rightTxt and rightImg views are inherited. This
        // leaves only a grey back icon and a black title on a white background.
        header.setBackgroundColor(ContextCompat.getColor(this, R.color.white));//设置标题背景

        left.setVisibility(View.VISIBLE);//左边图标显示
        leftImg.setImageResource( R.mipmap.icon_back_grey) ; //左箭头向左
        txtTitle.setText("选择车辆");//设置中心标题
        txtTitle.setTextColor(ContextCompat.getColor(this, R.color.black));//设置中心标题颜色
        rightTxt.setVisibility(View.GONE);//右边文字不显示
        rightImg.setVisibility(View.GONE);
    }

    @Override
    public void setStatusBar(int visiable, int color) {
        // Runs the base setup first so the lines below take precedence: the bar is made visible
        // with a blue background, then light mode is applied with white.
        super.setStatusBar(visiable, color);
        statusBar.setVisibility(View.VISIBLE);
        statusBar.setBackgroundColor(Color.BLUE);
        setStatusBarLightMode(this,Color.WHITE);
    }

    @Override
    public void initData() {

    }

    public void updateInfo(){
        // Writes the edited list into the request model before the call, so the model cached again
        // on success holds the new default.
        infoParamModel.setCars(carList);
        Biz.INSTANCE.updateDriverInfoV3(infoParamModel, this, new KhaosResponseSubscriber<DriverInfoModel>() {
            @Override
            public BaseActivity getBaseActivity() {
                return AuthChooseCarInfoActivity.this;
            }

            @Override
            public void setBaseActivity(BaseActivity baseActivity) {

            }

            @Override
            public void onResultData(DriverInfoModel data) {
                // Stores the returned driver model and the sent request model before posting the
                // refresh event, then closes the screen.
                CacheKt.setDriverInfoModel(data);
                CacheKt.setDriverInfoParamModel(infoParamModel);
                bus.INSTANCE.post(new EventMessage<String>("AuthChooseCarInfoActivity", "AuthDetailActivity", "refresh"));
                finish();
            }

            @Override
            public void onError(Throwable t) {
                // Failure handling is left to the base subscriber. The screen stays open with the
                // selection kept, so confirm can be tapped again.
                super.onError(t);
            }
        });
    }
}
