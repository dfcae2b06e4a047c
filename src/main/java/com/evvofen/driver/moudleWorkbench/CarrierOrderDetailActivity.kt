/*
 * Shows one carrier order's details and lets the driver act on it. initData reads the order number
 * from the launching intent and calls doOrderDetails. That callback fills the views, stores the
 * contact phones and status code, and looks up coordinates for both route addresses for the map
 * buttons. bottomLayoutStatus then picks the bottom buttons for the status. Confirm either accepts
 * the order through carrierUpdateOrderStatus, which reloads the details on success, or opens the
 * stowage screen, whose later message to onReceive triggers another reload.
 */
package com.evvofen.driver.moudleWorkbench

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.moduleOrder.MusicService
import com.evvofen.driver.moduleOrder.MyLocationConn
import com.evvofen.driver.moudleWorkbench.model.CarrierOrderDetailModel
import com.evvofen.driver.moudleWorkbench.model.UpdateOrderModel
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.alertMap
import com.evvofen.driver.utils.alertPhone
import com.evvofen.driver.utils.carrierOrderStatus
import com.evvofen.driver.utils.coderDestory
import com.evvofen.driver.utils.safePrice
import com.evvofen.driver.utils.searchLocation
import com.evvofen.driver.widget.ActivityDialog

class CarrierOrderDetailActivity : KhaosBaseActivity() {
    lateinit var tvNumber: TextView
    lateinit var tvStatus: TextView
    lateinit var tvDepart: TextView
    lateinit var tvDepartTime: TextView
    lateinit var zhuangCity: TextView
    lateinit var zhuangAddress: TextView
    lateinit var toZhuaung: TextView
    lateinit var xieCity: TextView
    lateinit var xieAddress: TextView
    lateinit var toXie: TextView
    lateinit var carInfo: TextView
    lateinit var cargoInfo: TextView
    lateinit var special: TextView
    lateinit var desc: TextView
    lateinit var loadingRl: RelativeLayout
    lateinit var endRl: RelativeLayout

    lateinit var loadingTime: TextView
    lateinit var endTime: TextView
    lateinit var ll_bottom: LinearLayout
    lateinit var startcall_ll: LinearLayout
    lateinit var endcall_ll: LinearLayout
    lateinit var numberDesc: TextView
    lateinit var startContactTV: TextView
    lateinit var endContactTV: TextView
    lateinit var tvShipper: TextView
    lateinit var tvHuidanyaoqiu: TextView
    lateinit var tvDescJiesuanjine: TextView
    lateinit var ivHot: ImageView

    //计划送达时间
    lateinit var arrivalTimeTV:TextView
    //计划出发时间
    lateinit var startOffTimeTV:TextView

    lateinit var tvDescFapiao: TextView
    lateinit var tvDescInsurance: TextView
    /**
     * Order identifiers reused by every detail reload; initData sets them, and
     * carrierUpdateOrderStatus and onReceive reuse them unchanged.
     */
    var Groupcode = ""
    var OrderNum = ""
    /**
     * Both phone numbers are built as "" + value in the response callback, so a missing number
     * becomes the text null instead of an empty string.
     */
    var consignerMobile = ""
    var consigneeMobile = ""
    /**
     * Read by the confirm click handler at click time; while it is still empty, before the first
     * response, neither branch matches and confirm does nothing.
     */
    var orderStatusCode = ""
    val IMG_TAG = "IMG_TAG"
    /**
     * Starts holding only IMG_TAG and is reset to that single entry after each detail load.
     */
    val paths: MutableList<String> = mutableListOf(IMG_TAG)
    /**
     * Coordinates stay at -1.0 until the searchLocation callback fills them, so a map click before
     * then passes -1.0 to alertMap.
     */
    var zhuanglat: Double = -1.0
    var zhuanglng: Double = -1.0
    var zhuangName: String = ""
    var xielat: Double = -1.0
    var xielng: Double = -1.0
    var xieName: String = ""
    var myLocationConn: MyLocationConn? = null
    lateinit var address_start_img: ImageView
    lateinit var address_edd_img: ImageView
    var webDialog: ActivityDialog? = null
    /**
     * Assigned only from a non-null response. Both confirm branches need a status copied from such
     * a response, because a null response leaves the status as the text null and matches neither,
     * so the property is set before either branch reads it.
     */
    lateinit var orderDetailInfo: CarrierOrderDetailModel
    val urlPaths: MutableList<String> = arrayListOf()
    var orderNo = ""
    var orderId: Long = 0
    var outTime: Boolean = false
    var originMobile: String? = ""
    lateinit var btnCancel: Button
    lateinit var btnConfirm: Button
    override fun initView() {
        btnCancel = findViewById(R.id.order_detail_btn_cancel)
        // This button always opens the phone prompt for a fixed number, whatever label
        // bottomLayoutStatus gives it.
        btnCancel.OnClick {
            alertPhone(this@CarrierOrderDetailActivity, "13000000000")
        }
        btnConfirm = findViewById(R.id.order_detail_btn_confirm)
        btnConfirm.OnClick {
            // Only the two status codes below do anything; for any other status the click is
            // ignored.
            when (orderStatusCode) {
                "WAIT_ACCPET" -> {//接单
                    // Accepts the order, passing an empty string as the model's third value; on
                    // success the screen reloads to show the new status.
                    carrierUpdateOrderStatus(
                        UpdateOrderModel(
                            orderDetailInfo.groupCode,
                            orderDetailInfo.no,
                            ""
                        )
                    )
                }
                "WAIT_IMPLEMENT" -> {//派车
                    // Passes "orderDetail" as the source; when the stowage screen later reports
                    // back, onReceive reloads this order.
                    routers.toCarrierOrderStowageActivity(
                        this@CarrierOrderDetailActivity,
                        orderDetailInfo.groupCode,
                        orderDetailInfo.no,
                        "orderDetail")
                }
            }
        }
        address_start_img = findViewById(R.id.address_start_img)
        address_edd_img = findViewById(R.id.address_edd_img)
        address_start_img.setImageResource(R.mipmap.carrier_order_start_address)
        address_edd_img.setImageResource(R.mipmap.carrier_order_end_address)
        numberDesc = findViewById(R.id.tv_number_desc)
        numberDesc.setText(getString(R.string.desc_order_num))
        tvNumber = findViewById(R.id.tv_number)
        tvStatus = findViewById(R.id.tv_status)
        tvDepart = findViewById(R.id.tv_depart)//出发时间和需求时间
        tvDepartTime = findViewById(R.id.tv_depart_time)//出发时间和需求时间
        zhuangCity = findViewById(R.id.tv_zhuang_city)
        zhuangAddress = findViewById(R.id.tv_zhuang_address)
        toZhuaung = findViewById(R.id.btn_to_zhuang)
        startContactTV=findViewById(R.id.start_contact_text)
        endContactTV=findViewById(R.id.end_contact_text)
        tvShipper = findViewById(R.id.tv_shipper)
        tvHuidanyaoqiu = findViewById(R.id.tv_huidanyaoqiu)
        tvDescJiesuanjine = findViewById(R.id.tv_desc_jiesuanjine)
        tvDescFapiao = findViewById(R.id.tv_desc_fapiao)
        tvDescInsurance = findViewById(R.id.tv_desc_insurance)
        // Overrides the layout's labels in code, so text changes belong here and not only in the
        // layout resource.
        toZhuaung.setText("往始发地")
        tvDepart.setText("订单需求时间")
        // The lambda reads zhuanglat, zhuanglng and zhuangName when clicked, so it uses whatever
        // searchLocation has stored by then.
        toZhuaung.OnClick {
            alertMap(this@CarrierOrderDetailActivity, zhuanglat, zhuanglng, zhuangName)
        }


        xieCity = findViewById(R.id.tv_xie_city)
        xieAddress = findViewById(R.id.tv_xie_address)
        toXie = findViewById(R.id.tv_to_xie)
        toXie.setText("去送达地")
        toXie.OnClick {
            alertMap(this@CarrierOrderDetailActivity, xielat, xielng, xieName)
        }
        carInfo = findViewById(R.id.tv_car_info)
        cargoInfo = findViewById(R.id.tv_cargoinfo)
        special = findViewById(R.id.tv_special)
        desc = findViewById(R.id.tv_desc)
        loadingRl = findViewById(R.id.rl_loading)
        endRl = findViewById(R.id.rl_end)
        //两个设置提示语
        arrivalTimeTV=findViewById(R.id.tv_desc_end)
        startOffTimeTV=findViewById(R.id.tv_desc_loading)
        arrivalTimeTV.setText("计划送达时间")
        startOffTimeTV.setText("计划出发时间")

        loadingTime = findViewById(R.id.tv_loading_time)
        endTime = findViewById(R.id.tv_end_time)
        ll_bottom = findViewById(R.id.ll_bottom_layout)
        startcall_ll = findViewById(R.id.startcall_ll)
        endcall_ll = findViewById(R.id.endcall_ll)
        // Forces the time, route and contact sections visible, whatever the layout's default
        // visibility is.
        loadingRl.setVisibility(View.VISIBLE)
        endRl.setVisibility(View.VISIBLE)
        startcall_ll.setVisibility(View.VISIBLE)
        endcall_ll.setVisibility(View.VISIBLE)
        tvDepartTime.setVisibility(View.VISIBLE)
        // Each call button reads its phone number at click time, so before a response arrives it
        // dials an empty string.
        startcall_ll.OnClick {
            alertPhone(this@CarrierOrderDetailActivity, consignerMobile)
        }
        endcall_ll.OnClick {
            alertPhone(this@CarrierOrderDetailActivity, consigneeMobile)
        }
        ivHot = findViewById(R.id.iv_hot)
    }

    /**
     * Nothing is loaded here; the request starts from initData.
     */
    override fun getData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_carrier_order_detail
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.setVisibility(View.VISIBLE)
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.setText(resources.getString(R.string.title_order_detail))
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightImg.setVisibility(View.GONE)
        rightTxt.setVisibility(View.GONE)
    }

    /**
     * Neither parameter is used; the status bar view is always hidden and light mode is set with
     * white.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.setVisibility(View.GONE)
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, Color.WHITE)
    }

    /**
     * The group code is a fixed literal. OrderNum comes from toString on a nullable extra, so a
     * missing "OrderNum" extra becomes the text null and is sent as the order number.
     */
    override fun initData() {
        Groupcode = "000000"
        OrderNum = intent.getStringExtra("OrderNum").toString()
        doOrderDetails(Groupcode, OrderNum)
    }

    //获取订单信息：
    fun doOrderDetails(groupcode: String, orderNum: String) {
        Biz.getCarrierOrderDetail(
            groupcode,
            orderNum,
            this,
            object : KhaosResponseSubscriber<CarrierOrderDetailModel>() {
                // t can be null. Only orderDetailInfo is guarded; every other line uses safe
                // calls, so the views get null or the text null rather than a crash.
                override fun onResultData(t: CarrierOrderDetailModel?) {
                    if (t!=null){
                        orderDetailInfo = t
                    }
                    carrierOrderStatus(tvStatus, t?.statusCode)
                    // The status is stored as text before bottomLayoutStatus runs, so the buttons
                    // and the confirm handler agree on the same code.
                    orderStatusCode = "" + t?.statusCode
                    bottomLayoutStatus("" + t?.statusCode)
                    tvDepartTime.setText(t?.demandTime)
                    tvNumber.setText(t?.no)
                    loadingTime.setText(t?.orderRoute?.startOffTime)
                    endTime.setText(t?.orderRoute?.arrivalTime)
                    endContactTV.setText("联系人 " + t?.orderRoute?.consigneeName)
                    startContactTV.setText("联系人 " + t?.orderRoute?.consignerName)
                    consignerMobile = "" + t?.orderRoute?.consignerMobile
                    consigneeMobile = "" + t?.orderRoute?.consigneeMobile
                    special.setText(t?.specialRequire)
                    desc.setText("—")

                    tvShipper.setText(t?.consignorName)
                    tvHuidanyaoqiu.setText(if (t?.receiptNeeded == true) "需要回单" else "不需要回单")

                    // safePrice decides how a null total is shown; "元" is always appended.
                    var d: Double? = t?.orderCost?.totalAmount
                    tvDescJiesuanjine.setText(safePrice(d) + "元")
                    tvDescFapiao.setText(if (t?.billingDemand == true) "是" else "否")
                    tvDescInsurance.setText(if (t?.insuranceDemand == true) "是" else "否")
                    // Builds the cargo line from the parts present, each joined with a comma and
                    // two spaces. With name N, weight W, type null and packing P it reads "N,  W吨,
                    // P". With only a weight, the line starts with the separator: ",  W吨".
                    var goodsInfo = ""
                    if (!TextUtils.isEmpty(t?.orderGoods?.goodsName)) {
                        goodsInfo = "" + t?.orderGoods?.goodsName
                    }
                    if (t?.orderGoods?.weight != null) {
                        goodsInfo = "$goodsInfo,  ${t?.orderGoods?.weight}吨"
                    }
                    if (!TextUtils.isEmpty(t?.orderGoods?.goodsType)) {
                        goodsInfo = "$goodsInfo,  ${t?.orderGoods?.goodsType}"
                    }
                    if (!TextUtils.isEmpty(t?.orderGoods?.packingType)) {
                        goodsInfo = "$goodsInfo,  ${t?.orderGoods?.packingType}"
                    }
                    cargoInfo.setText(goodsInfo)
                    // Falls back to "—" when the vehicle demand is null or empty.
                    carInfo.setText(if (!TextUtils.isEmpty(t?.vehicleDemand)) t?.vehicleDemand else "—")


                    //发货地

                    zhuangCity.setText(t?.orderRoute?.orignProvince.orEmpty() + t?.orderRoute?.orignCity.orEmpty() + t?.orderRoute?.orignDistrict.orEmpty())
                    if (TextUtils.isEmpty(t?.orderRoute?.orignAddreeDetail)) {
                        zhuangAddress.setText("暂无")
                    } else {
                        zhuangAddress.setText(t?.orderRoute?.orignAddreeDetail)
                    }
                    // The query is the city and address text read back from the views, so "暂无" is
                    // included when the detail is missing. Coordinates and the map name are stored
                    // only when the callback runs.
                    searchLocation(t?.orderRoute?.orignCity, "" + zhuangCity.text + zhuangAddress.text) { latitude: Double, longitude: Double ->
                        LogUtils.e(TAG, "$latitude..$longitude")
                        zhuanglat = latitude
                        zhuanglng = longitude
                        zhuangName = "" + zhuangCity.text + zhuangAddress.text
                    }

                    //到达地址
                    xieCity.setText(t?.orderRoute?.destinationProvince.orEmpty() + t?.orderRoute?.destinationCity.orEmpty() + t?.orderRoute?.destinationDistrict.orEmpty())
                    // Uses the same placeholder rule as the origin: an empty or null destination
                    // detail shows "暂无".
                    if (TextUtils.isEmpty(t?.orderRoute?.destinationAddreeDetail)) {
                        xieAddress.setText("暂无")
                    } else {
                        xieAddress.setText(t?.orderRoute?.destinationAddreeDetail)
                    }
                    var city: String? = t?.orderRoute?.destinationCity
                    searchLocation(city, "" + xieCity.text + xieAddress.text) { latitude: Double, longitude: Double ->
                        LogUtils.e(TAG, "$latitude..$longitude")
                        xielat = latitude
                        xielng = longitude
                        xieName = "" + xieCity.text + xieAddress.text
                    }
                    // Resets paths to its initial single-tag state on every load, so repeated
                    // reloads do not grow the list.
                    paths.clear()
                    paths.add(IMG_TAG)
                }

                // Only logs after the base handling; the views keep whatever the previous load
                // showed.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    Log.e(TAG, "onError: $e")
                }

                // Points the subscriber at this activity; assignments to it are ignored.
                override var baseActivity: BaseActivity?
                    get() = this@CarrierOrderDetailActivity
                    set(value) {}

            })
    }

    //司机接单：
    fun carrierUpdateOrderStatus(updateOrderModel: UpdateOrderModel) {
        Biz.carrieracceptOrderStatus(
            this,
            updateOrderModel,
            object : KhaosResponseSubscriber<String>() {
                // The returned string is not read; the same order is reloaded so the status text
                // and buttons reflect the accepted state.
                override fun onResultData(t: String?) {
                    doOrderDetails(Groupcode, OrderNum)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    Log.e(TAG, "onError: $e")
                }

                override var baseActivity: BaseActivity?
                    get() = this@CarrierOrderDetailActivity
                    set(value) {}


            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sets up the bottom buttons for a status. Unknown statuses, including the text null, hide the
     * whole bottom layout, and no branch makes it visible again, so it stays hidden on later
     * reloads.
     */
    fun bottomLayoutStatus(status: String) {
        when (status) {
            "WAIT_ACCPET" -> {//待接单
                btnCancel.setText("取消订单")
                btnCancel.setVisibility(View.VISIBLE)
                btnConfirm.setVisibility(View.VISIBLE)
                btnConfirm.setBackgroundResource(R.drawable.common_button_bg)
                btnConfirm.setText("确认接单")
            }
            "WAIT_IMPLEMENT" -> {//待实施
                btnCancel.setVisibility(View.VISIBLE)
                btnConfirm.setVisibility(View.VISIBLE)
                btnCancel.setText("取消订单")
                btnConfirm.setBackgroundResource(R.drawable.common_button_paiche_bg)
                btnConfirm.setText("派车")
            }
            "IN_IMPLEMENT" -> {//实施中
                btnCancel.setVisibility(View.VISIBLE)
                // INVISIBLE rather than GONE keeps the confirm button's space, so the cancel
                // button does not shift.
                btnConfirm.setVisibility(View.INVISIBLE)
                btnCancel.setText("取消订单")
            }
            else -> ll_bottom.setVisibility(View.GONE)
        }
    }

    /**
     * Reloads the order only when the message comes from "CarrierOrderStowageActivity"; other
     * senders are passed to the base class only.
     */
    override fun <T : Any?> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        when (from) {
            "CarrierOrderStowageActivity" -> doOrderDetails(Groupcode, OrderNum)
            else -> {
            }
        }
    }

    //位置服务
    val locationServiceIntent: Intent by lazy {
        // Built on first access of locationServiceIntent and targets MusicService.
        Intent(this@CarrierOrderDetailActivity, MusicService::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base class's onDestroy.
        coderDestory()
    }


}
