/*
 * This screen lets a carrier put a driver and a vehicle on part of an order's remaining weight and
 * submit the result as a waybill. initData reads Groupcode, OrderNum and formPage from the intent
 * and loads the order detail. That response fills the route, the times and weightRemained, and it
 * resolves coordinates for the two map buttons. The driver and vehicle come back through
 * onActivityResult, and orderPayType switches between two input panels and drives the live total
 * in tv_settlement_all_amount. On confirm the inputs are checked, copied into waybillSendCarModel
 * and posted by orderSendCar, which sends a refresh event to the screen named by formPage and then
 * closes.
 */
package com.evvofen.driver.moudleWorkbench

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.moudleWorkbench.model.CarInfoRecords
import com.evvofen.driver.moudleWorkbench.model.CarrierOrderDetailModel
import com.evvofen.driver.moudleWorkbench.model.DriverInofListModel
import com.evvofen.driver.moudleWorkbench.model.DriverSettlementItemDTO
import com.evvofen.driver.moudleWorkbench.model.OrderPayTypeModel
import com.evvofen.driver.moudleWorkbench.model.SettlementItemDTO
import com.evvofen.driver.moudleWorkbench.model.WaybillSendCarModel
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.alertMap
import com.evvofen.driver.utils.searchLocation
import com.evvofen.driver.widget.CarTypeDialog

/**
 * The fields hold the views bound in initView plus the form state: the chosen driver and car, the
 * billing mode, the remaining weight and the route coordinates. The watchers and the confirm
 * handler read all of this state.
 */
class CarrierOrderStowageActivity : KhaosBaseActivity() {

    lateinit var btnCancel: Button
    lateinit var btnConfirm: Button
    lateinit var payTypellall: LinearLayout
    lateinit var payTypellSingle: LinearLayout
    lateinit var tv_ton_quantitly: EditText
    lateinit var tv_settlement_all_amount: TextView
    lateinit var order_goods_name: TextView
    lateinit var tv_desc_huian: TextView
    lateinit var tvOrderNum: TextView
    lateinit var tvOrderNeedTime: TextView
    lateinit var default_driver_name: TextView
    lateinit var default_car_name: TextView
    lateinit var zhuangCity: TextView
    lateinit var zhuangAddress: TextView
    lateinit var toZhuaung: TextView
    lateinit var xieCity: TextView
    lateinit var xieAddress: TextView
    lateinit var toXie: TextView
    lateinit var arrivalTimeTV: TextView
    lateinit var loadingTime: TextView
    lateinit var endTime: TextView
    lateinit var loadingRl: RelativeLayout
    lateinit var endRl: RelativeLayout
    lateinit var line_address : View
    lateinit var etStowageQuantity: EditText // 配载量
    lateinit var etSettlementAmount: EditText // 结算金额(按整单)，按单价不用填写

    lateinit var orderDetailInfo: CarrierOrderDetailModel

    lateinit var zxh_address_title: LinearLayout

    lateinit var llChoosedCar: LinearLayout
    lateinit var llChoosedDriver: LinearLayout

    lateinit var tvDepart  : TextView
    var xieName   : String = ""
    lateinit var startOffTimeTV    : TextView
    lateinit var address_start_img: ImageView
    lateinit var address_edd_img: ImageView
    /**
     * The coordinates stay at -1.0 until the searchLocation callbacks in doOrderDetails set them.
     * The map buttons pass whatever values are current at tap time, so a tap before a lookup
     * returns passes -1.0.
     */
    var zhuanglat  : Double = -1.0
    var zhuanglng  : Double = -1.0
    var zhuangName : String = ""
    var xielat     : Double = -1.0
    var xielng     : Double = -1.0

    /**
     * This is the upper limit for this stowage. It stays 0 until the order detail arrives, so any
     * positive quantity typed before then is clamped: typing "5" shows the toast and resets the
     * text to "0".
     */
    var weightRemained: Int = 0 // 剩余可配载量
    lateinit var llChoosedPayType: LinearLayout // 选择计费方式

    var carDialog: CarTypeDialog? = null

    lateinit var tv_pay_type: TextView // 计费方式

    /**
     * This holds the last non-empty per-ton price that was parsed. Clearing the price field leaves
     * the old value here, because the watcher only runs its logic on non-empty text.
     */
    var tonQuantitly : Int = 0 // 吨价
    var formPage  : String = ""
    var OrderNum  : String = ""
    var Groupcode: String = ""
    var choice: Int = -1
    var driverInfo: DriverInofListModel? = DriverInofListModel()
    var carInfo: CarInfoRecords? = CarInfoRecords()
    var waybillSendCarModel = WaybillSendCarModel()
    /**
     * This list is reused across confirm taps. It is cleared before each submit, so repeated taps
     * send exactly one platform settlement item.
     */
    var itemDTOList : MutableList<SettlementItemDTO> = mutableListOf()
    var orderPayTypeList = mutableListOf<OrderPayTypeModel>()
    /**
     * The billing mode is compared as a literal string everywhere. It starts as 按整单, so until the
     * picker or the dialog changes it, confirm requires etSettlementAmount and ignores the per-ton
     * price.
     */
    var orderPayType: String = "按整单"

    override fun initView() {
        // 计费方式选择
        options1Items.clear()
        options1Items.add("按整单")
        options1Items.add("按单价")
        zxh_address_title = findViewById(R.id.zxh_address_title)
        zxh_address_title.visibility = View.GONE

        btnCancel = findViewById(R.id.order_stowage_btn_cancel)
        btnConfirm = findViewById(R.id.order_stowage_btn_confirm)
        // Cancel closes the screen without submitting anything and without posting a refresh
        // event.
        btnCancel.OnClick { finish() }

        payTypellall = findViewById(R.id.pay_type_ll_all)
        payTypellSingle = findViewById(R.id.pay_type_ll_sing)
        tv_ton_quantitly = findViewById(R.id.tv_ton_quantitly)
        tv_settlement_all_amount = findViewById(R.id.tv_settlement_all_amount)

        address_start_img = findViewById(R.id.address_start_img)
        address_edd_img = findViewById(R.id.address_edd_img)
        address_start_img.setImageResource(R.mipmap.carrier_order_start_address)
        address_edd_img.setImageResource(R.mipmap.carrier_order_end_address)
        // 初始订单数据
        order_goods_name = findViewById(R.id.order_goods_name)
        tv_desc_huian = findViewById(R.id.tv_desc_huian)
        default_driver_name = findViewById(R.id.tv_choosed_driver)
        default_car_name = findViewById(R.id.tv_choosed_car)
        tvOrderNum = findViewById(R.id.tv_order_num)
        tvOrderNeedTime = findViewById(R.id.tv_order_need_time)
        etStowageQuantity = findViewById(R.id.stowage_quantity)
        etSettlementAmount = findViewById(R.id.tv_settlement_amount)

        zhuangCity = findViewById(R.id.tv_zhuang_city)
        zhuangAddress = findViewById(R.id.tv_zhuang_address)
        toZhuaung = findViewById(R.id.btn_to_zhuang)
        // The lambda reads zhuanglat and zhuanglng when it runs, not when it is bound, so it picks
        // up coordinates that the geocode callback sets later.
        toZhuaung.OnClick {
            alertMap(this, zhuanglat, zhuanglng, zhuangName)
        }
        xieCity = findViewById(R.id.tv_xie_city)
        xieAddress = findViewById(R.id.tv_xie_address)
        toXie = findViewById(R.id.tv_to_xie)

        toZhuaung.text = "往始发地"
        toXie.text = "去送达地"
        toXie.OnClick {
            alertMap(this, xielat, xielng, xieName)
        }

        arrivalTimeTV = findViewById(R.id.tv_desc_end)
        startOffTimeTV = findViewById(R.id.tv_desc_loading)
        arrivalTimeTV.text = "计划送达时间"
        startOffTimeTV.text = "计划出发时间"
        loadingTime = findViewById(R.id.tv_loading_time)
        endTime = findViewById(R.id.tv_end_time)

        loadingRl = findViewById(R.id.rl_loading)
        endRl = findViewById(R.id.rl_end)
        tvDepart  = findViewById(R.id.tv_depart)
        line_address = findViewById(R.id.line_address)

        tvDepart.setVisibility(View.GONE)
        line_address.setVisibility(View.GONE)
        loadingRl.setVisibility(View.VISIBLE)
        endRl.setVisibility(View.VISIBLE)

        llChoosedDriver = findViewById(R.id.ll_choosed_driver)
        llChoosedCar = findViewById(R.id.ll_choosed_car)
        llChoosedPayType = findViewById(R.id.ll_choosed_pay_type)
        tv_pay_type = findViewById(R.id.tv_pay_type)

        // Request code 1234 opens the driver picker. onActivityResult matches on resultCode rather
        // than requestCode, so the picker screen must return result code 1234 for its data to be
        // read.
        llChoosedDriver.OnClick {
            routers.toDriverManagerActivity(this!!,
                null, 1234,true)
        }
        llChoosedCar.OnClick {
            routers.toCarManagerActivity(this!!, 12340,true)
        }
        llChoosedPayType.OnClick {
            // options1 indexes options1Items. Picking index 1 sets 按单价, which hides the
            // whole-order panel and shows the per-ton panel. Switching modes here does not
            // recompute tv_settlement_all_amount; the total only changes on the next edit of a
            // watched field.
            var pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, options2, options3, v ->
                orderPayType = options1Items[options1]
                if (orderPayType == "按单价") { //按单价
                    payTypellall.visibility = View.GONE
                    payTypellSingle.visibility = View.VISIBLE
                    tv_pay_type.text = "按单价"
                }
                if (orderPayType == "按整单") { //按整单
                    payTypellall.visibility = View.VISIBLE
                    payTypellSingle.visibility = View.GONE
                    tv_pay_type.text = "按整单"
                }
            })
                .setCancelText("1")
                .setCancelColor(resources.getColor(R.color.fofofo))
                .setTitleText("计费方式")
                .setDividerColor(Color.BLACK).setTextColorCenter(Color.BLUE).setContentTextSize(20).setItemVisibleCount(8).isCenterLabel(true)
                .setCyclic(false, false, false)
                .build<String>()
            // setPicker and show are wrapped in try/catch so that a failure prints a stack trace
            // instead of ending the activity.
            try {
                pvOptions.setPicker(options1Items)
                pvOptions.show()
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        // The dialog listener takes the desc of the first returned item as the mode. If the list
        // is empty, the previous mode is kept, and the panel visibility is applied again from that
        // mode.
        carDialog = CarTypeDialog(
            this@CarrierOrderStowageActivity,
            object : CarTypeDialog.PayTypeListener {
                override fun OnConfirm(list1: MutableList<OrderPayTypeModel>?) {
                    orderPayTypeList.clear()
                    orderPayTypeList.addAll(list1 as Collection<OrderPayTypeModel>)
                    if (orderPayTypeList.size > 0) {
                        orderPayType = orderPayTypeList[0].desc
                    }
                    if (orderPayType == "按单价") { //按单价
                        payTypellall.visibility = View.GONE
                        payTypellSingle.visibility = View.VISIBLE
                        tv_pay_type.text = "按单价"
                    }
                    if (orderPayType == "按整单") { //按整单
                        payTypellall.visibility = View.VISIBLE
                        payTypellSingle.visibility = View.GONE
                        tv_pay_type.text = "按整单"
                    }
                }
            })

        // The price watcher parses a non-empty price and multiplies it by the current quantity,
        // with an empty quantity counting as 0. For example, a price of 50 with a quantity of 12
        // shows 600. This happens whatever the billing mode is, while the quantity watcher below
        // only multiplies in 按单价.
        tv_ton_quantitly.let {
            tv_ton_quantitly.addTextChangedListener( object : TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    //文本改变之前执行
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    //文本改变的时候执行
                }

                override fun afterTextChanged(s: Editable) {
                    //输入完毕执行
                    if (s.isNotEmpty()) {
                        tonQuantitly = Integer.parseInt(s.toString())
                        var temp = if (TextUtils.isEmpty(etStowageQuantity.text.toString())) 0 else Integer.parseInt(etStowageQuantity.text.toString())
                        tv_settlement_all_amount.text = (tonQuantitly * temp ).toString()
                    }
                }
            })
        }

        etStowageQuantity.let {
            etStowageQuantity.addTextChangedListener( object : TextWatcher{
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                    //文本改变之前执行
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    //文本改变的时候执行
                }

                override fun afterTextChanged(s: Editable) {
                    // An empty input counts as "0". A value above weightRemained shows the toast,
                    // replaces the text with weightRemained and returns. That setText fires this
                    // watcher again with the clamped value, which then passes. For example, with
                    // 30 remaining, typing 45 becomes "30", and the total is computed on that
                    // second pass.
                    var countNumber = if (TextUtils.isEmpty(s.toString())) {
                        "0"
                    } else {
                        if  ( Integer.parseInt(s.toString()) > weightRemained ) {
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                                .show("本次配载量不能大于剩余配载量", 0)
                            etStowageQuantity.setText(weightRemained.toString())
                            return
                        }
                        s.toString()
                    }
                    // 本次计算
                    if (s.isNotEmpty() && orderPayType == "按单价"){
                        var price = if (!TextUtils.isEmpty(tv_ton_quantitly.text.toString())) tv_ton_quantitly.text.toString() else "0"
                        var countPrice = Integer.parseInt(countNumber.toString()) *  Integer.parseInt(price)
                        tv_settlement_all_amount.text = countPrice.toString()
                    } else {
                        tv_settlement_all_amount.text = "0"
                    }
                }
            })
        }

        btnConfirm.OnClick {
            // The checks run in order: quantity present, not above the remaining weight, above
            // zero, driver chosen, car chosen, then the amount or price that the mode needs. The
            // first check that fails shows a toast and stops the submit.
            if ( TextUtils.isEmpty(etStowageQuantity.text) ) {
                ToastUtils.showShort("请填写配载吨数") // 配载量
                return@OnClick
            }
            if (Integer.parseInt(etStowageQuantity.text.toString()) > weightRemained){
                ToastUtils.showShort("配载量不能大于剩余配载量")
                return@OnClick
            }
            if (Integer.parseInt(etStowageQuantity.text.toString()) <= 0){
                ToastUtils.showShort("配载量不能为0")
                return@OnClick
            }

            // A driver counts as chosen once the label no longer shows its placeholder text. The
            // label is only changed in onActivityResult.
            if (default_driver_name.text == "选择司机"){
                ToastUtils.showShort("请选择司机")
                return@OnClick
            }

            if (default_car_name.text == "选择车辆"){
                ToastUtils.showShort("请选择车辆")
                return@OnClick
            }
            if (orderPayType == "按整单" && TextUtils.isEmpty(etSettlementAmount.text)){
                ToastUtils.showShort("请填写结算金额")
                return@OnClick
            }
            if (orderPayType == "按整单" && TextUtils.isEmpty(etSettlementAmount.text)){
                ToastUtils.showShort("结算金额不能为空")
                return@OnClick
            }
            // 按单价 mode needs a per-ton price above zero. The amount sent is then the computed
            // total text, not the price itself.
            if (orderPayType == "按单价" && (TextUtils.isEmpty(tv_ton_quantitly.text) || Integer.parseInt(tv_ton_quantitly.text.toString()) <= 0)){
                ToastUtils.showShort("请填写每吨单价")
                return@OnClick
            }

            // With the ?. chains and toString(), a null model or a null field is written as the
            // text "null" instead of leaving the field empty.
            waybillSendCarModel.carrierDriverCode = driverInfo?.driverCode.toString()

            waybillSendCarModel.carrierDriverGroupCode = driverInfo?.groupCode.toString()
            waybillSendCarModel.carrierDriverMobile = driverInfo?.driverMobile.toString()
            waybillSendCarModel.carrierDriverName = driverInfo?.driverName.toString()
            waybillSendCarModel.carrierVehicleCode = carInfo?.vehicleCode.toString()
            waybillSendCarModel.currentLoadWeight = Integer.parseInt(etStowageQuantity.text.toString()) // 配载量
            waybillSendCarModel.carrierDriverUserCode = driverInfo?.userCode.toString()
            // If carInfo is null, the expression gives null and toString() turns it into the text
            // "null".
            waybillSendCarModel.fixedLicensePlateNumber = (if (carInfo != null) carInfo?.licensePlateNo else null).toString()
            waybillSendCarModel.insuranceRequired = false // 是否需要保险
            waybillSendCarModel.logisticsOrderNo = OrderNum  // 订单号

            itemDTOList.clear()
            var settlementItemDTO = SettlementItemDTO()
            var driverSettlementItemDTO = DriverSettlementItemDTO()
            // 按整单 maps to platform code COMPLETE and driver code TOTAL; 按单价 maps to UNIT for both.
            // The price comes from etSettlementAmount in 按整单 mode; otherwise it comes from the
            // displayed total, so 1500 shown is sent as 1500.0.
            settlementItemDTO.costMethodCode = if (orderPayType == "按整单") { "COMPLETE" } else { "UNIT" } // 平台费用计费
            settlementItemDTO.costMethodName = if (orderPayType == "按整单") { "按整单"} else { "按单价" }  // 按整批、按单价
            settlementItemDTO.costPrice = (if ( orderPayType == "按整单") { etSettlementAmount.text } else tv_settlement_all_amount.text ).toString().toDouble() // 按整批费用, 按单价金额
            itemDTOList.add(settlementItemDTO)
            driverSettlementItemDTO.costMethodCode = if (orderPayType == "按整单") { "TOTAL" } else { "UNIT" } // 司机费用计费
            driverSettlementItemDTO.costMethodName = if (orderPayType == "按整单") { "按整单"} else { "按单价" } // 按整批、按单价
            driverSettlementItemDTO.costTotalPrice = (if ( orderPayType == "按整单") { etSettlementAmount.text } else tv_settlement_all_amount.text ).toString().toDouble() // 司机费用总价

            // Each submit carries exactly one platform settlement item and one driver settlement
            // item, and both hold the same amount.
            waybillSendCarModel.settlementItemDTOList = itemDTOList // 平台计费方式
            waybillSendCarModel.driverSettlementItemDTO = driverSettlementItemDTO // 司机计费方式

            // This is sent only after every check above has passed and the model is fully filled.
            orderSendCar() // 发车提交
        }
    }

    /**
     * Although it is written after initView, this property is initialized when the object is
     * constructed, before any lifecycle callback can use it.
     */
    private val options1Items: MutableList<String> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_carrier_order_stowage
    }

    /**
     * This shows only the back control and the title on a white header; both right-side items are
     * hidden.
     */
    override fun initTitle() {
        left.visibility = View.VISIBLE
        txtTitle.text = this.getString(R.string.order_stowage)

        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        rightTxt.visibility = View.GONE
        rightImg.visibility = View.GONE
        header.setBackgroundColor(resources.getColor(R.color.white))
    }

    //控制显示的状态栏,亮色模式
    override fun setStatusBar(visiable: Int, color: Int) {
        // The status bar view is hidden, and light mode is requested so that the system icons draw
        // dark on the white header.
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        //浅色字体图标黑色
        setStatusBarLightMode(this, -0x1)
    }

    override fun initData() {
        // getStringExtra returns null for a missing extra, and toString() turns that into the text
        // "null". A missing OrderNum would therefore be sent as "null" both in the detail request
        // and in the waybill.
        Groupcode = intent.getStringExtra("Groupcode").toString()
        OrderNum = intent.getStringExtra("OrderNum").toString()
        formPage  = intent.getStringExtra("formPage").toString()
        // The order number kept here is also the logisticsOrderNo used later by the confirm
        // handler.
        doOrderDetails(Groupcode, OrderNum)
    }

    override fun getData() {}

    fun doOrderDetails(groupcode: String, orderNum: String) {
        // A non-null result replaces orderDetailInfo. A null result returns early only if no
        // earlier detail exists; otherwise the basic fields are shown again from the earlier
        // detail. The route fields below read t directly, not orderDetailInfo.
        Biz.getCarrierOrderDetail(groupcode, orderNum, this, object : KhaosResponseSubscriber<CarrierOrderDetailModel>() {
            override fun onResultData(t: CarrierOrderDetailModel?) {
                if (t != null) {
                    orderDetailInfo = t
                } else if (!this@CarrierOrderStowageActivity::orderDetailInfo.isInitialized) {
                    return
                }
                // 初始页面展示基本信息
                order_goods_name.text = orderDetailInfo.orderGoods?.goodsName
                tvOrderNum.text = orderDetailInfo.no
                tvOrderNeedTime.text = orderDetailInfo.demandTime
                // Only an explicit true shows the receipt-needed text; both false and null show
                // the other text.
                tv_desc_huian.text = if (  orderDetailInfo.receiptNeeded == true  ) "需要回单" else "不需要回单"
                if (orderDetailInfo.orderGoods != null){
                    // When the goods block or its weightRemained is missing, the limit drops to 0
                    // and the quantity input is cleared. That clearing fires the quantity watcher,
                    // which resets the total to "0".
                    if (orderDetailInfo.orderGoods?.weightRemained != null){
                        var weightOrigin: Int = orderDetailInfo.orderGoods?.weightRemained!!
                        // 可配载量有值
                        weightRemained = weightOrigin
                    } else {
                        // 可配载量为空
                        etStowageQuantity.setText("")
                        weightRemained = 0
                    }
                } else { // 可装载量为空
                    etStowageQuantity.setText("")
                    weightRemained = 0
                }

                //装货地址
                zhuangCity.text = "" + t?.orderRoute?.orignProvince + t?.orderRoute?.orignCity + t?.orderRoute?.orignDistrict
                if (TextUtils.isEmpty(t?.orderRoute?.orignAddreeDetail)) {
                    zhuangAddress.text = "暂无"
                } else {
                    zhuangAddress.text = t?.orderRoute?.orignAddreeDetail
                }

                // 查询装货地坐标
                searchLocation(t?.orderRoute?.orignCity, zhuangCity.text.toString() + zhuangAddress.text.toString()) { lat, lng ->
                    zhuanglat = lat
                    zhuanglng = lng
                }
                loadingTime.text = t?.orderRoute?.startOffTime

                endTime.text = t?.orderRoute?.arrivalTime

                //卸货地址
                xieCity.text = "" + t?.orderRoute?.destinationProvince + t?.orderRoute?.destinationCity + t?.orderRoute?.destinationDistrict
                if (TextUtils.isEmpty(t?.orderRoute?.destinationAddreeDetail)) {
                    xieAddress.text = "暂无"
                } else {
                    xieAddress.text = t?.orderRoute?.destinationAddreeDetail
                }
                // 查询卸货地坐标
                searchLocation(t?.orderRoute?.destinationCity, xieCity.text.toString() + xieAddress.text.toString()) { lat, lng ->
                    xielat = lat
                    xielng = lng
                }

            }

            // Error handling runs the base subscriber's behavior first, then logs the error. The
            // form keeps whatever it was showing before.
            override fun onError(e: Throwable) {
                super.onError(e)
                Log.e(TAG, "onError: $e")
            }

            // The getter ties the subscriber to this activity; the setter ignores any assigned
            // value.
            override var baseActivity: BaseActivity?
                get() = this@CarrierOrderStowageActivity
                set(value) {}
        })
    }

    // 运力进度发车
    fun orderSendCar() {
        // On success, a refresh event goes to CarrierOrderDetailActivity when formPage is
        // "orderDetail", or to CarrierOrderListFragment when it is "orderList". With any other
        // value no event is posted, but the screen still closes. On error the screen stays open so
        // the user can retry.
        Biz.orderSendCar(
            this@CarrierOrderStowageActivity,
            waybillSendCarModel,object : KhaosResponseSubscriber<String>(){
                override fun onResultData(t: String?) {
                    if(formPage == "orderDetail") {
                        bus.post(
                            EventMessage(
                                this@CarrierOrderStowageActivity.javaClass.simpleName,
                                "CarrierOrderDetailActivity",
                                "refresh"
                            )
                        )
                    } else if (formPage == "orderList") {
                        bus.post(
                            EventMessage(
                                this@CarrierOrderStowageActivity.javaClass.simpleName,
                                "CarrierOrderListFragment",
                                "refresh"
                            )
                        )
                    }
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    Log.e(TAG, "onError: $e")
                }

                override var baseActivity: BaseActivity?
                    get() = this@CarrierOrderStowageActivity
                    set(value) {}
            }
        )
    }

    // 接收司机车辆
    override fun onActivityResult( requestCode: Int, resultCode: Int, data: Intent? ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are matched on resultCode and not on requestCode. The two checks are
        // independent, so each result updates only its own selection and label.
        if ( resultCode ==  1234){ // 返回的司机信息
            // A missing extra casts to null, and the label then shows the text "null" instead of
            // the placeholder. That also lets the driver check on confirm pass.
            driverInfo = data?.getSerializableExtra("driverInfo") as DriverInofListModel?
            default_driver_name.text = driverInfo?.driverName.toString()
        }

        if ( resultCode ==  12340 ){ // 返回的车辆信息
            carInfo = data?.getSerializableExtra("carInfo") as CarInfoRecords?
            default_car_name.text = carInfo?.licensePlateNo.toString()
        }
    }

    /**
     * This places the dialog window at the bottom, at 30% of the screen height and the full screen
     * width. For example, a 2000 px tall screen gives a height of 600. The attributes are changed
     * and then assigned back so that the window applies them.
     */
    private fun setDialog(dialog: CarTypeDialog?) {
        val dialogWindow = dialog?.window
        dialogWindow?.attributes
        dialogWindow?.setGravity(Gravity.BOTTOM)
        val lp = dialogWindow?.attributes
        lp?.height = (ScreenUtils.getScreenHeight() * .3).toInt()
        lp?.width = ScreenUtils.getScreenWidth()
        dialogWindow?.attributes = lp
    }
}
