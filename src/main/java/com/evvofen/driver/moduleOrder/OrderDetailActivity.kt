/*
 * Shows one freight order to the driver and runs its status actions: loading and unloading
 * sign-in, the lottery entry, photo upload and a call to the contact through a number fetched from
 * a subscription lookup. getData reads the order number into id, and initData calls
 * doOrderDetails, whose callback fills the views, stores orderDetailInfo and ends by calling
 * doQueryOrderEventLog to rebuild the photo grid. The shared list paths backs the grid and keeps
 * the IMG_TAG add tile last. A successful loading sign-in may start LocationOpenApi tracking and
 * MusicService; unloading stops them, with shippingLigtInfo marking the active shipment between
 * the two.
 */
package com.evvofen.driver.moduleOrder

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.google.gson.Gson
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosBaseActivity
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.jtbSdkHadAuth
import com.evvofen.driver.cache.latitude
import com.evvofen.driver.cache.longitude
import com.evvofen.driver.cache.shippingLigtInfo
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleGoods.model.CreateSubscriptionRequest
import com.evvofen.driver.moduleGoods.model.CreateSubscriptionResponse
import com.evvofen.driver.moduleGoods.model.QuerySubscriptionRequest
import com.evvofen.driver.moduleMine.model.JTBSdkLogModel
import com.evvofen.driver.moduleOrder.adapter.GridImageAdapter
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.moduleOrder.model.OrderEventLogModel
import com.evvofen.driver.moduleOrder.model.OrderEventParamModel
import com.evvofen.driver.moduleOrder.model.OrderRecordModel
import com.evvofen.driver.moduleOrder.model.ReportOrderEventParamModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.ACache
import com.evvofen.driver.utils.alertMap
import com.evvofen.driver.utils.alertPhoto
import com.evvofen.driver.utils.BigDecimalUtil
import com.evvofen.driver.utils.formatHH
import com.evvofen.driver.utils.formatMill
import com.evvofen.driver.utils.getDateToString
import com.evvofen.driver.utils.searchLocation
import com.evvofen.driver.utils.coderDestory
import com.evvofen.driver.utils.imageUri
import com.evvofen.driver.utils.orderStatus
import com.evvofen.driver.utils.orderDetailStatus
import com.evvofen.driver.widget.ActivityDialog
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.worker.WorkerHelper
import com.hdgq.locationlib.LocationOpenApi
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.hdgq.locationlib.listener.OnResultListener
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.zhihu.matisse.Matisse
import com.zxy.tiny.Tiny
import java.io.File
import java.math.BigDecimal
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Views are bound in initView, and most behaviour depends on orderDetailInfo, which is lateinit
 * and only set once a detail request returns a non-null order, so handlers that read it assume a
 * load has finished.
 */
class OrderDetailActivity : KhaosBaseActivity() {
    var myLocationConn: MyLocationConn? = null
    /**
     * The same intent starts MusicService in locationStart and stops it in locationStop.
     */
    val locationServiceIntent: Intent by lazy { Intent(this, MusicService::class.java) }
    val LOCATION_CODE = 301
    val IMG_TAG = "IMG_TAG"
    var id: String? = null
    lateinit var orderDetailInfo: OrderRecordModel
    lateinit var tvNumber: TextView
    lateinit var tvStatus: TextView
    lateinit var tvDepart: TextView
    lateinit var zhuangCity: TextView
    lateinit var zhuangAddress: TextView
    lateinit var toZhuaung: TextView
    lateinit var xieCity: TextView
    lateinit var xieAddress: TextView
    lateinit var toXie: TextView
    lateinit var grid: RecyclerView
    lateinit var numberDesc: TextView
    lateinit var gridAdapter: GridImageAdapter
    lateinit var btnCancel: Button
    lateinit var btnConfirm: Button
    lateinit var carInfo: TextView
    lateinit var cargoInfo: TextView
    lateinit var special: TextView
    lateinit var desc: TextView
    lateinit var freight: TextView
    lateinit var paymentType: TextView
    lateinit var recordIv: ImageView
    lateinit var ivHot: ImageView
    lateinit var freightAllowance: TextView
    lateinit var totalFreight: TextView
    /**
     * Backs the grid adapter directly. IMG_TAG is a marker entry drawn as the add tile and kept as
     * the last element, so photo paths are inserted before it, and taps are compared against it to
     * tell an add from a preview.
     */
    val paths = mutableListOf(IMG_TAG)
    lateinit var loadingTime: TextView
    lateinit var endTime: TextView
    lateinit var loadingRl: RelativeLayout
    lateinit var endRl: RelativeLayout
    lateinit var ll_bottom: LinearLayout
    lateinit var uploadPhoto: RelativeLayout
    lateinit var paymentTypell: LinearLayout
    lateinit var totalFreightLL: LinearLayout
    lateinit var contractLL: LinearLayout
    lateinit var freightAllowanceLL: LinearLayout
    lateinit var contractTv: TextView
    /**
     * Stays -1.0 until searchLocation resolves the loading address; the navigation button passes
     * whatever value is current to alertMap.
     */
    var zhuanglat = -1.0
    var zhuanglng = -1.0

    // 装车地点
    var zhuangName = ""

    // 卸车地点
    var xielat = -1.0
    var xielng = -1.0
    var xieName = ""
    /**
     * Set when doQueryOrderEventLog closes uploads for an old delivery; sent to the image viewer
     * with every preview.
     */
    var outTime = false
    /**
     * Server paths of uploaded photos not yet reported; the success callback of doReport empties
     * it.
     */
    val urlPaths: MutableList<String> = ArrayList()
    /**
     * Counts finished uploads and failed compressions in the current picked batch; doUpload
     * compares it with the batch size and resets it to 0.
     */
    private var finishedUploads = 0
    lateinit var locationManager: LocationManager
    private var locationProvider: String? = null

    /**
     * Created once in initView and shown on each tap; onDestroy drops both references.
     */
    var unLoadDialog: CommonDialog? = null
    var loadDialog: CommonDialog? = null
    var orderNo: String = ""
    /**
     * Number handed to the subscription lookup by btnCancel; doOrderDetails sets it from the area
     * contact mobile, or the goods owner account when that is empty.
     */
    var originMobile: String? = ""

    /**
     * Binds views and wires handlers. The dialogs and adapter created here read id, paths and
     * orderDetailInfo only when tapped, so they act on whatever getData and the latest detail load
     * left behind.
     */
    override fun initView() {
        btnCancel = findViewById(R.id.btn_cancel)
        // Opens the dialer with phoneNoX from the subscription lookup for originMobile; nothing
        // happens while originMobile is null.
        btnCancel.OnClick {
            originMobile?.let {
                createVirtualPhoneNum(it) { response ->
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + response.phoneNoX)))
                }
            }
        }
        // Confirming unloading sends the sign-in for id and then cancels the WorkerHelper work
        // keyed by orderNo; the request is asynchronous, so the work is cancelled before the
        // server answers.
        unLoadDialog = CommonDialog(
            this,
            resources.getString(R.string.arrive_confirm),
            null,
            View.OnClickListener {
                this.unloadingSignIn(id)
                unLoadDialog?.dismiss()
                WorkerHelper.cancelWork(applicationContext as Application, orderNo)

            },
            View.OnClickListener {
                unLoadDialog?.dismiss()
            },
            null, null
        )

        // Confirming loading sends the loading sign-in for id; cancelling only dismisses.
        loadDialog = CommonDialog(
            this,
            resources.getString(R.string.load_ship_confirm),
            null,
            View.OnClickListener {
                this.loadingSignTime(id)
                loadDialog?.dismiss()
            },
            View.OnClickListener {
                loadDialog?.dismiss()
            },
            null, null
        )

        btnConfirm = findViewById(R.id.btn_confirm)
        // The action depends on the loaded status: LOAD_SHIPPED asks for location permission and
        // shows the loading dialog whether it is granted or refused, IN_TRANSIT shows the
        // unloading dialog, DELIVERED opens the award web page. Taps before the first detail load
        // are ignored.
        btnConfirm.OnClick {
            if (this::orderDetailInfo.isInitialized) {
                if (TextUtils.equals("LOAD_SHIPPED", orderDetailInfo.orderStatus)) {
                    requestPermission(
                        arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        ),
                        { loadDialog?.show() },
                        { loadDialog?.show() }
                    )

                } else if (TextUtils.equals("IN_TRANSIT", orderDetailInfo.orderStatus)) {
                    unLoadDialog?.show()
                } else if (TextUtils.equals("DELIVERED", orderDetailInfo.orderStatus)) {
                    // Passes the turntable URL, title, colour value and order number to the award
                    // page; its message back is handled in onReceive.
                    val bundle = Bundle()
                    bundle.putString(RouterConstant.WEB_URL, orderDetailInfo.turntableUrl)
                    bundle.putString(RouterConstant.WEB_TITLE, orderDetailInfo.activityTitle)
                    bundle.putString(RouterConstant.WEB_TITLE_COLOR, orderDetailInfo.backColorUrl)
                    bundle.putString(RouterConstant.WEB_ORDER_NO, orderDetailInfo.orderNo)
                    routers.toAwardWebActivity(this, bundle)
                }
            }
        }
        numberDesc = findViewById<TextView>(R.id.tv_number_desc)
        numberDesc.setText(getString(R.string.desc_order_num))
        tvNumber = findViewById(R.id.tv_number)
        tvStatus = findViewById(R.id.tv_status)
        tvDepart = findViewById(R.id.tv_depart)
        zhuangCity = findViewById<TextView>(R.id.tv_zhuang_city)
        zhuangAddress = findViewById<TextView>(R.id.tv_zhuang_address)
        toZhuaung = findViewById<TextView>(R.id.btn_to_zhuang)
        toZhuaung.OnClick {
            alertMap(this, zhuanglat, zhuanglng, zhuangName)
        }

        xieCity = findViewById<TextView>(R.id.tv_xie_city)
        xieAddress = findViewById<TextView>(R.id.tv_xie_address)
        toXie = findViewById<TextView>(R.id.tv_to_xie)
        toXie.OnClick {
            alertMap(this, xielat, xielng, xieName)
        }
        grid = findViewById<RecyclerView>(R.id.rv_img_grid)
        // 图片列表不单独滚动
        grid.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        gridAdapter = GridImageAdapter(R.layout.grid_img_item, paths, this)
        grid.adapter = gridAdapter
        // A tap on the IMG_TAG entry opens the picker for the remaining room, 5 minus the list
        // size including the marker: two photos plus the marker give size 3 and allow 2 more,
        // while at size 5 nothing opens. A tap on a photo opens the viewer with the marker
        // filtered out; the position still matches because the marker is last.
        gridAdapter.setOnItemClickListener { adapter, view, position ->
            if (paths.size > position && TextUtils.equals(paths.get(position), IMG_TAG)) {
                if (5 > paths.size) {
                    alertPhoto(this, 5 - paths.size)
                }
            } else {
                val bundle = Bundle()
                val imagePaths = paths.filter { it != IMG_TAG }
                bundle.putStringArray(
                    RouterConstant.IMAGE_URL,
                    imagePaths.toTypedArray()
                )
                LogUtils.e(TAG, "OrderDeatilActivity:" + position)
                bundle.putInt(RouterConstant.IMAGE_POSITION, position)
                bundle.putBoolean(RouterConstant.OUTTIME, outTime)
                routers.toImageActivity(
                    this@OrderDetailActivity,
                    bundle,
                    RouterConstant.REQUEST_CODE_IMAGE
                )
            }
        }
        carInfo = findViewById<TextView>(R.id.tv_car_info)
        cargoInfo = findViewById<TextView>(R.id.tv_cargoinfo)
        special = findViewById<TextView>(R.id.tv_special)
        desc = findViewById<TextView>(R.id.tv_desc)
        freight = findViewById<TextView>(R.id.tv_freight)
        paymentType = findViewById<TextView>(R.id.tv_payment_type)
        loadingRl = findViewById<RelativeLayout>(R.id.rl_loading)
        endRl = findViewById<RelativeLayout>(R.id.rl_end)
        loadingTime = findViewById<TextView>(R.id.tv_loading_time)
        endTime = findViewById<TextView>(R.id.tv_end_time)
        ll_bottom = findViewById(R.id.ll_bottom_layout)
        uploadPhoto = findViewById(R.id.rl_upload_photo)
        // Uses the same room rule as the grid's add tile.
        uploadPhoto.OnClick {
            if (5 > paths.size) {
                alertPhoto(this, 5 - paths.size)
            }
        }
        recordIv = findViewById(R.id.iv_record)

        recordIv.OnClick {
            routers.toAwardRecordListActivity(this, null)
        }

        paymentTypell = findViewById(R.id.ll_payment_type)
        ivHot = findViewById(R.id.iv_hot)

        freightAllowance = findViewById(R.id.tv_freight_allowance)
        totalFreight = findViewById(R.id.tv_total_freight)
        freightAllowanceLL = findViewById(R.id.ll_freight_allowance)
        totalFreightLL = findViewById(R.id.ll_total_freight)
        contractLL = findViewById(R.id.ll_contract)
        contractTv = findViewById(R.id.tv_contract)

    }

    /**
     * Only the ORDER_NO extra from the order-detail bundle is kept; id stays null when the bundle
     * is missing, and that null is passed on to the requests that use id.
     */
    override fun getData() {
        val intent = getIntent()
        val bundle = intent.getBundleExtra(RouterConstant.BUNDEL_ORDER_DETAIL)
        id = bundle?.getString(RouterConstant.ORDER_NO)
        bundle?.getString(RouterConstant.TRANSPORT_TIME)

        LogUtils.e(TAG, "id:" + id)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.setText(resources.getString(R.string.title_order_detail))
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE


    }

    /**
     * Hides the status bar placeholder view and sets a light-mode system bar on white.
     */
    override fun setStatusBar(visiable: Int, color: Int) {

        statusBar.setVisibility(View.GONE)
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this as Activity, Color.WHITE)

    }

    /**
     * Starts the detail load; the photo grid follows from its callback.
     */
    override fun initData() {
        doOrderDetails(id)
    }

    /**
     * Loads the order and rebuilds the page from it. The callback runs on every reload, including
     * after sign-ins, award page returns and doChangStatus, so each step resets the views it
     * touches. Each of the three endings below calls doQueryOrderEventLog once, after paths has
     * been reset to the marker.
     */
    fun doOrderDetails(id: String?) {
        Biz.orderDeatil(id, this,
            object : KhaosResponseSubscriber<OrderRecordModel>() {

                override var baseActivity: BaseActivity?
                    get() = this@OrderDetailActivity
                    set(value) {}


                override fun onResultData(t: OrderRecordModel?) {
                    if (t != null) {
                        // On a null response orderDetailInfo keeps the previous order, while the
                        // views below are still written from the null fields.
                        orderDetailInfo = t
                    }
                    tvNumber.setText(t?.orderNo)
                    special.setText(if (TextUtils.isEmpty(t?.speRequire)) "—" else t?.speRequire)
                    desc.setText(if (!TextUtils.isEmpty(t?.goodsComment)) t?.goodsComment else "—")
                    // let runs even when t is null; the fallback goodsOwnerAccount is then null as
                    // well.
                    originMobile = t?.areaContactMobile.let {
                        if (!it.isNullOrEmpty()) {
                            it
                        } else {
                            t?.goodsOwnerAccount
                        }
                    }
                    // orderNo is the key the unloading dialog uses to cancel WorkerHelper work.
                    if (t != null) {
                        this@OrderDetailActivity.orderNo = t.orderNo
                        orderId = t.orderId
                    }
                    // For goodsName Steel, weight 30, unit name kg and packing Bulk this reads
                    // "Steel,  30kg,  Bulk"; null fields print as the text null.
                    cargoInfo.setText("${t?.goodsName},  ${t?.weight}${t?.weightUnitName},  ${t?.packingTypeName}")
                    carInfo.setText(t?.carLengthUnitName)
                    paymentType.setText(t?.transportPaymentModelName)
                    freight.setText("${t?.transportPrice}${t?.transportPriceModelName}")
                    // Province, city and country are joined without separators; that text plus the
                    // address is the query handed to searchLocation.
                    zhuangCity.setText(t?.loadingProvince + t?.loadingCity + t?.loadingCountry)
                    // 装车地址
                    if (TextUtils.isEmpty(t?.loadingAddressShortName)) {
                        zhuangAddress.setText(t?.loadingAddress)
                    } else {
                        zhuangAddress.setText(t?.loadingAddress + "(${t?.loadingAddressShortName})")
                    }
                    // 解析装车地址经纬度，用于导航
                    searchLocation(
                        t?.loadingCity,
                        "" + zhuangCity.text + zhuangAddress.text
                    ) { lat, lng ->
                        zhuanglat = lat
                        // Until this callback fires, toZhuaung sends the previous values, -1.0 on
                        // the first load, to alertMap.
                        zhuanglng = lng
                        zhuangName = "" + zhuangCity.text + zhuangAddress.text
                    }


                    xieCity.setText(t?.unloadingProvince + t?.unloadingCity + t?.unloadingCountry)
                    // 卸车地址
                    if (TextUtils.isEmpty(t?.unloadingAddressShortName)) {
                        xieAddress.setText(t?.unloadingAddress)
                    } else {
                        xieAddress.setText(t?.unloadingAddress + "(${t?.unloadingAddressShortName})")
                    }
                    // 解析卸车地址经纬度，用于导航
                    searchLocation(
                        t?.unloadingCity,
                        "" + xieCity.text + xieAddress.text
                    ) { lat, lng ->
                        xielat = lat
                        // Same deferred update for the unloading navigation button.
                        xielng = lng
                        xieName = "" + xieCity.text + xieAddress.text
                    }
                    // With an end time the label is the start date, a dash and the end formatted
                    // by formatHH, then 用车; an end time of 0 shows only the start.
                    if (t?.drivingEndTime != 0L) {
                        tvDepart.setText(getDateToString(t?.drivingStartTime!!) + "-" + formatHH(t?.drivingEndTime?:0) + "用车")
                    } else {
                        tvDepart.setText(getDateToString(t?.drivingStartTime!!) + "用车")
                    }
                    // orderDetailStatus sets the button pair and bottom bar for the status first;
                    // the prize block below then overrides them for delivered orders with a prize,
                    // so these calls must stay in this order.
                    orderStatus(tvStatus, t?.orderStatus)
                    orderDetailStatus(btnConfirm, btnCancel, ll_bottom, t?.orderStatus)
                    // Runs only when hasPrize is non-null and then hides the record icon unless
                    // the order is DELIVERED with a prize. hasOrderPrize false gives an enabled
                    // draw button; true or null gives a disabled completed one.
                    t?.hasPrize?.let {
                        recordIv.visibility = View.GONE
                        if (it && TextUtils.equals(t?.orderStatus, "DELIVERED")) {
                            recordIv.visibility = View.VISIBLE
                            // 未抽奖
                            if (t?.hasOrderPrize == false) {
                                btnConfirm.visibility = View.VISIBLE
                                btnConfirm.setBackgroundResource(R.drawable.common_button_bg)
                                btnConfirm.text = resources.getString(R.string.btn_draw_a_lottery)
                                // 隐藏取消按钮
                                btnCancel.visibility = View.GONE
                                ll_bottom.visibility = View.VISIBLE
                                btnConfirm.isEnabled = true
                            } else {
                                btnConfirm.visibility = View.VISIBLE
                                btnConfirm.setBackgroundResource(R.drawable.common_button_cancel_bg)
                                btnConfirm.text =
                                    resources.getString(R.string.btn_draw_a_lottery_complete)
                                btnCancel.visibility = View.GONE
                                ll_bottom.visibility = View.VISIBLE
                                btnConfirm.isEnabled = false
                            }
                        }

                    }
                    // The grid is reset to the marker alone on every load, before
                    // doQueryOrderEventLog inserts the logged photos in front of it.
                    paths.clear()
                    paths.add(IMG_TAG)
                    // Sign-time rows: LOAD_SHIPPED hides both; IN_TRANSIT with a loading time
                    // shows the loading row; DELIVERED with an unloading time shows both; CANCELED
                    // shows the loading row only if it was signed, hides the upload row and drops
                    // the marker, so the grid has no add tile; anything else hides both.
                    if (TextUtils.equals(t?.orderStatus, "LOAD_SHIPPED")) {
                        loadingRl.visibility = View.GONE
                        endRl.visibility = View.GONE
                    } else if (TextUtils.equals(t?.orderStatus, "IN_TRANSIT") && t?.loadingSignTime != 0L) {
                        loadingRl.visibility = View.VISIBLE
                        endRl.visibility = View.GONE
                    } else if (TextUtils.equals(t?.orderStatus, "DELIVERED") && t?.unloadingSignTime != 0L) {
                        loadingRl.visibility = View.VISIBLE
                        endRl.visibility = View.VISIBLE
                    } else if (TextUtils.equals(t?.orderStatus, "CANCELED")) {
                        if (t?.loadingSignTime != 0L) {
                            loadingRl.visibility = View.VISIBLE
                        } else {
                            loadingRl.visibility = View.GONE
                        }
                        endRl.visibility = View.GONE
                        uploadPhoto.visibility = View.GONE
                        paths.remove(IMG_TAG)
                    } else {
                        loadingRl.visibility = View.GONE
                        endRl.visibility = View.GONE
                    }
                    // The texts are set even when their rows are hidden; a null time gives null
                    // text, shown as empty.
                    loadingTime.setText(t?.loadingSignTime?.let { formatMill(it) })
                    endTime.setText(t?.unloadingSignTime?.let { formatMill(it) })
                    // Only isUrgent equal to 1 shows the hot badge.
                    if (t?.isUrgent == 1) {
                        ivHot.visibility = View.VISIBLE
                    } else {
                        ivHot.visibility = View.GONE
                    }

                    totalFreightLL.visibility = View.VISIBLE
                    // A null allowance, or one comparing equal to zero, hides the row; compareTo
                    // ignores scale, so 0.00 counts as zero.
                    if (t?.freightAllowanceAmount != null &&
                        t.freightAllowanceAmount?.compareTo(BigDecimal.ZERO) != 0) {
                        freightAllowanceLL.visibility = View.VISIBLE

                        // If round2 gives "120.00" the shown amount is "120"; "120.50" is kept as
                        // it is.
                        var freightAmount =
                            BigDecimalUtil.round2(t.freightAllowanceAmount.toString())

                        if (freightAmount.endsWith(".00")) {
                            freightAmount = freightAmount.replace(".00", "")
                        }

                        SpanUtils.with(freightAllowance)
                            .append("${freightAmount}元")
                            .setForegroundColor(resources.getColor(R.color.color_FFFF3750))
                            .setFontSize(SizeUtils.sp2px(16f))
                            .setBold()
                            .append("  ")
                            .append("(完成运输后由平台结算)")
                            .setForegroundColor(resources.getColor(R.color.FF333333))
                            .setFontSize(SizeUtils.sp2px(11f))
                            .create()
                    } else {
                        freightAllowanceLL.visibility = View.GONE
                    }

                    // Shows freightAmount and then the price and weight beside it, for example
                    // price 50 and weight 30 give "(50*30)"; the product itself is not computed
                    // here.
                    SpanUtils.with(totalFreight)
                        .append(t?.freightAmount.toString())
                        .setForegroundColor(resources.getColor(R.color.main_blue))
                        .setFontSize(SizeUtils.sp2px(16f))
                        .setBold()
                        .append("  ")
                        .append("(" + t?.transportPrice + "*" + t?.weight + ")")
                        .setFontSize(SizeUtils.sp2px(12f))
                        .setForegroundColor(resources.getColor(R.color.text_grey))
                        .create()

                    // The link opens driverContractUri through ACTION_VIEW; the row is hidden when
                    // the URI is null or empty.
                    if (TextUtils.isEmpty(t?.driverContractUri)) {
                        contractLL.visibility = View.GONE
                    } else {
                        contractLL.visibility = View.VISIBLE
                        SpanUtils.with(contractTv)
                            .append("查看合同")
                            .setForegroundColor(
                                resources.getColor(R.color.main_blue)
                            )
                            .setFontSize(SizeUtils.sp2px(16f)).setBold()
                            .setUnderline()
                            .setClickSpan(object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(t?.driverContractUri)))
                                }
                            })
                            .create()
                    }

                    // 无运费补贴且无合同时调整付款方式行的边距
                    if ((t?.freightAllowanceAmount == null ||
                                t.freightAllowanceAmount?.compareTo(BigDecimal.ZERO) == 0) &&
                        TextUtils.isEmpty(t?.driverContractUri)) {
                        // Margins go through sp2px, so they follow the font scale: 4 on top and 15
                        // below.
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.setMargins(0, SizeUtils.sp2px(4f), 0, SizeUtils.sp2px(15f))
                        paymentTypell.layoutParams = params
                        doQueryOrderEventLog(id)
                        return
                    }

                    // With an allowance the layout is left unchanged.
                    if (t?.freightAllowanceAmount != null &&
                        t.freightAllowanceAmount?.compareTo(BigDecimal.ZERO) != 0) {
                        doQueryOrderEventLog(id)
                        return
                    }
                    // With a contract and no allowance, the contract row takes the margins instead
                    // of the payment row.
                    if (!TextUtils.isEmpty(t?.driverContractUri)) {
                        val params = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        params.setMargins(0, SizeUtils.sp2px(4f), 0, SizeUtils.sp2px(15f))
                        contractLL.layoutParams = params
                    }
                    doQueryOrderEventLog(id)
                }
            })
    }

    /**
     * Set from each loaded order's orderId; starts at 0.
     */
    var orderId: Long = 0
    /**
     * Sends the loading sign-in. On success it reloads the page and, when jtbSdkHadAuth is 1 and
     * shippingLigtInfo holds no active shipment, requests a location fix and starts tracking. The
     * shipping info comes from orderDetailInfo as loaded before this reload, since doOrderDetails
     * answers later. GoodsFragment is then told to refresh.
     */
    fun loadingSignTime(orderNo: String?) {
        Biz.loadingSignTimeV3(orderNo, this, object : KhaosResponseSubscriber<String>() {

            override fun onError(e: Throwable) {
                super.onError(e)
            }

            override fun onResultData(t: String?) {

                this@OrderDetailActivity.doOrderDetails(orderNo)
                //装车时间签到
                if (shippingLigtInfo.size == 0 && jtbSdkHadAuth == 1) {
                    getLocation()
                    locationStart(
                        this@OrderDetailActivity,
                        orderDetailInfo.driverName,
                        orderDetailInfo.carNo,
                        initShippingInfo()
                    )
                }
                bus.post(EventMessage(this@OrderDetailActivity::class.java.simpleName, "GoodsFragment", "refresh"))

            }

            override var baseActivity: BaseActivity?
                get() = this@OrderDetailActivity
                set(value) {}

        })
    }

    /**
     * Sends the unloading sign-in. On success it reloads, stops tracking only when the SDK is
     * authorised and the first entry of shippingLigtInfo carries this order number, and tells
     * OrderStatusListFragment and GoodsFragment to refresh.
     */
    fun unloadingSignIn(orderNo: String?) {
        Biz.unloadingSignInV3(orderNo, this, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderDetailActivity
                set(value) {}


            override fun onResultData(t: String?) {
                this@OrderDetailActivity.doOrderDetails(orderNo)
                if (jtbSdkHadAuth == 1 && shippingLigtInfo
                        .size > 0 && shippingLigtInfo[0].shippingNoteNumber == orderDetailInfo.orderNo
                ) {
                    getLocation()
                    locationStop(
                        this@OrderDetailActivity,
                        orderDetailInfo.carNo,
                        orderDetailInfo.driverName,
                        initShippingInfo()
                    )
                }
                bus.post(
                    EventMessage(
                        this@OrderDetailActivity::class.java.simpleName,
                        "OrderStatusListFragment",
                        "refresh"
                    )
                )
                bus.post(
                    EventMessage(
                        this@OrderDetailActivity::class.java.simpleName,
                        "GoodsFragment",
                        "refresh"
                    )
                )

                // Uses the order as loaded before this sign-in; hasPrize null or false shows no
                // popup, true shows popupUrl in an ActivityDialog.
                orderDetailInfo.hasPrize?.let {
                    if (it) {
                        webDialog = ActivityDialog(
                            this@OrderDetailActivity,
                            orderDetailInfo.popupUrl
                        ) { webDialog?.dismiss() }
                        webDialog?.show()
                        setDialog(webDialog)
                    }
                }

            }
        })
    }

    var webDialog: ActivityDialog? = null

    /**
     * Centres the dialog and sizes it to 70% of the screen height and 95% of the width, truncated
     * to whole pixels: a 1080 x 2400 screen gives 1026 x 1680. A null dialog or window leaves
     * everything unchanged.
     */
    private fun setDialog(dialog: Dialog?) {
        val dialogWindow = dialog?.window
        dialogWindow?.setGravity(Gravity.CENTER)
        val p = dialogWindow?.attributes
        p?.height = (ScreenUtils.getScreenHeight() * 0.7).toInt()
        p?.width = (ScreenUtils.getScreenWidth() * 0.95).toInt()
        dialogWindow?.attributes = p
    }

    /**
     * Looks up an existing subscription first; doQuerySubscription creates one only when the
     * lookup returns nothing.
     */
    fun createVirtualPhoneNum(
        phoneNoB: String, callback:
            (CreateSubscriptionResponse) -> Unit
    ) {
        doQuerySubscription(phoneNoB, callback)
    }

    /**
     * Pairs the user's mobile with phoneNoB. The expiration is a millisecond timestamp string
     * 432000000 ms after now, which is 5 days later. A null response still calls back, with a
     * response built from phoneNoB and an empty string; with no user mobile nothing is sent and
     * the callback never runs.
     */
    fun doCreateSubscription(
        phoneNoB: String, callback:
            (CreateSubscriptionResponse) -> Unit
    ) {
        userInfo?.mobile?.let {
            val expiration = (System.currentTimeMillis() + 432000000).toString()
            val request = CreateSubscriptionRequest(expiration, it, phoneNoB)
            Biz.createSubscription(request, this, object :
                KhaosResponseSubscriber<CreateSubscriptionResponse>() {
                override var baseActivity: BaseActivity?
                    get() = this@OrderDetailActivity
                    set(value) {}


                override fun onResultData(t: CreateSubscriptionResponse?) {
                    if (t == null) {
                        callback(CreateSubscriptionResponse(phoneNoB, ""))
                    } else {
                        callback(t)
                    }
                }
            })
        }

    }

    /**
     * A non-null result goes straight to callback and a null one falls through to
     * doCreateSubscription; without a user mobile no request is made.
     */
    fun doQuerySubscription(
        phoneNoB: String, callback:
            (CreateSubscriptionResponse) -> Unit
    ) {

        userInfo?.mobile?.let {
            val request = QuerySubscriptionRequest(it, phoneNoB)
            Biz.querySubscription(request, this, object :
                KhaosResponseSubscriber<CreateSubscriptionResponse>() {
                override var baseActivity: BaseActivity?
                    get() = this@OrderDetailActivity
                    set(value) {}


                override fun onResultData(t: CreateSubscriptionResponse?) {
                    if (t == null) {
                        doCreateSubscription(phoneNoB, callback)
                    } else {
                        callback(t)
                    }
                }
            })
        }
    }

    /**
     * Changes the order status on the server and then reloads the page with the id given here.
     */
    fun doChangStatus(orderId: String?, ordetStatus: String) {
        Biz.changeStatus(orderId, ordetStatus, this, object : KhaosResponseSubscriber<String>() {
            override fun onResultData(t: String?) {
                this@OrderDetailActivity.doOrderDetails(orderId)
            }

            override var baseActivity: BaseActivity?
                get() = this@OrderDetailActivity
                set(value) {}

        })
    }

    /**
     * Three results are handled. For 101 only the first EasyPhotos photo is compressed and
     * uploaded, as a batch of one; for 102 every Matisse URI is compressed and uploaded as one
     * batch; the image viewer's result rebuilds the grid. Cancelled and other results are ignored.
     */
    @SuppressLint("WrongConstant")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            data!!.run {
                val resultPhotos = getParcelableArrayListExtra<Photo>(EasyPhotos.RESULT_PHOTOS)!!
                LogUtils.e(TAG, imageUri)
                LogUtils.e(TAG, data)
                // The compressed file is uploaded only when compression succeeds.
                Tiny.getInstance()
                    .source(resultPhotos[0].path)
                    .asFile()
                    .compress { isSuccess, bitmap, outfile, t ->
                        if (isSuccess) {
                            doUpload(outfile, 1)
                        }
                    }
            }
        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            var uriList: List<Uri?> = Matisse.obtainResult(data)
            LogUtils.e(TAG, uriList)
            // Compression finishes asynchronously per image; a failed one still counts in
            // finishedUploads, so the counter reaches the batch size even when some images never
            // upload.
            uriList.forEachIndexed { index, uri ->
                Tiny.getInstance().source(
                    uri
                ).asFile().compress { isSuccess, bitmap, outfile, t ->
                    if (isSuccess) {
                        doUpload(outfile, uriList.size)
                    } else if (++finishedUploads >= uriList.size) {
                        finishedUploads = 0
                    }
                }
            }
        } else if (requestCode == RouterConstant.REQUEST_CODE_IMAGE && resultCode == Activity.RESULT_OK) {
            // The viewer may have changed photos, so the grid is rebuilt from the server log;
            // CANCELED orders get no add tile.
            paths.clear()
            if (!TextUtils.equals(orderDetailInfo.orderStatus, "CANCELED")) {
                paths.add(IMG_TAG)
            }
            doQueryOrderEventLog(id)
        }
    }

    /**
     * Uploads one compressed file as a multipart part named file. Success and failure both end in
     * onResultData, so each upload moves the batch counter once; a returned path goes into the
     * grid before the marker and into urlPaths for the event report.
     */
    fun doUpload(str: String, size: Int) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        var file = File(str)
        val imageBody: RequestBody =
            RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
        val part = builder.addFormDataPart("file", file.name, imageBody).build().part(0)
        var innerList = arrayListOf<String>()
        Biz.upload(part, this, object : KhaosResponseSubscriber<FileModel>() {
            // Calling onResultData with null makes a failed upload count as finished without
            // adding a path.
            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showLong("上传图片失败,请重新上传")
                onResultData(null)
            }

            override fun onResultData(t: FileModel?) {
                if (t != null && t.filePath != null) {
                    innerList.add(t?.filePath!!)
                    urlPaths.add(t.filePath!!)
                }
                // Inserting at size minus 1 keeps the marker last: [a, IMG_TAG] plus b gives [a,
                // b, IMG_TAG].
                paths.addAll(paths.size - 1, innerList)
                this@OrderDetailActivity.grid.visibility = View.VISIBLE
                gridAdapter.notifyDataSetChanged()
                LogUtils.e(TAG, urlPaths)
                // size is the number of images picked in one batch; the report goes out once
                // that many uploads have finished, successful or not. Example: three picked
                // images report after the third upload finishes. urlPaths is only emptied after a
                // successful report or when the status has no event code.
                if (++finishedUploads >= size) {
                    finishedUploads = 0
                    if (urlPaths.isEmpty()) return
                    // The event code depends on the status when the batch completes; other
                    // statuses drop the pending paths unreported.
                    if (TextUtils.equals(orderDetailInfo.orderStatus, "LOAD_SHIPPED")) {
                        doReport(
                            urlPaths,
                            "10060001",
                            orderDetailInfo.orderNo
                        ) { urlPaths.clear() }
                    } else if (TextUtils.equals(orderDetailInfo.orderStatus, "IN_TRANSIT")) {
                        doReport(
                            urlPaths,
                            "10060002",
                            orderDetailInfo.orderNo
                        ) { urlPaths.clear() }
                    } else if (TextUtils.equals(orderDetailInfo.orderStatus, "DELIVERED")) {
                        doReport(
                            urlPaths,
                            "10060003",
                            orderDetailInfo.orderNo
                        ) { urlPaths.clear() }
                    } else {
                        urlPaths.clear()
                    }
                }
            }

            override var baseActivity: BaseActivity?
                get() = this@OrderDetailActivity
                set(value) {}

        })
    }

    /**
     * Reports photos under eventCode for the order; clear runs only on a successful response, so
     * after a failed report urlPaths keeps its paths and they go out with the next batch.
     */
    fun doReport(photos: List<String>, eventCode: String, orderNo: String, clear: () -> Unit) {
        val request = ReportOrderEventParamModel(
            eventCode, orderNo, photos
        )
        Biz.reportOrderEvent(
            request,
            this,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@OrderDetailActivity
                    set(value) {}


                override fun onResultData(t: String?) {
                    clear()
                }
            }
        )
    }

    /**
     * Fetches the order's event log with an empty filter list and places each non-empty photoPath
     * in front of what paths already holds, so the marker stays last. Callers reset paths to the
     * marker alone, or empty it for CANCELED, before calling.
     */
    fun doQueryOrderEventLog(orderNo: String?) {
        val innerList = arrayListOf<String>()
        val requestNop = OrderEventParamModel(ArrayList<String>(), orderNo)
        Biz.queryOrderEventLog(requestNop, this,
            object : KhaosResponseSubscriber<List<OrderEventLogModel>>() {
                override var baseActivity: BaseActivity?
                    get() = this@OrderDetailActivity
                    set(value) {}


                override fun onResultData(t: List<OrderEventLogModel>?) {
                    if (t != null) {
                        t.forEach {
                            if (!TextUtils.isEmpty(it.photoPath)) {
                                innerList.add(it.photoPath)
                            }
                        }

                    }

                    // Logged photos go in at index 0, in the order the server returned them.
                    paths.addAll(0, innerList)
                    LogUtils.e(TAG, paths)
                    // 签收超过7天后不允许再上传图片
                    if (TextUtils.equals(
                            orderDetailInfo.orderStatus,
                            "DELIVERED"
                        ) && orderDetailInfo.unloadingSignTime != 0L && System.currentTimeMillis() - orderDetailInfo.unloadingSignTime > 604800000L
                    ) {
                        // Example: an order signed 8 days ago is past 604800000 ms, so the upload
                        // row and add tile go away and outTime is passed with later previews.
                        uploadPhoto.visibility = View.GONE
                        outTime = true
                        paths.remove(IMG_TAG)
                    }
                    // An empty list, as for a cancelled order without photos, hides the grid.
                    if (paths.size > 0) {
                        this@OrderDetailActivity.grid.visibility = View.VISIBLE

                    } else {
                        this@OrderDetailActivity.grid.visibility = View.GONE

                    }
                    gridAdapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * A message from AwardWebActivity reloads the page so the lottery button shows the draw
     * result.
     */
    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        if (from == "AwardWebActivity") {
            doOrderDetails(id)
        }
    }


    /**
     * Stops the Baidu client if a fix is pending and drops the dialogs; tracking and the service
     * started by locationStart keep running, and only locationStop ends them.
     */
    override fun onDestroy() {
        super.onDestroy()
        coderDestory()
        mLocationClient?.stop()
        loadDialog = null
        unLoadDialog = null
    }

    /**
     * 部平台运单开始定位上报
     */

    fun locationStart(
        mContext: Context,
        driverName: String,
        vehicleNumber: String,
        shippingNoteInfos: Array<ShippingNoteInfo>
    ) {
        // Starts shipment tracking, first saving the shipping info as JSON in ACache under
        // shipInfoJtb with save time 604800. On success the SDK's list becomes shippingLigtInfo,
        // marking the shipment active; MusicService then runs as a foreground service on Android
        // 8.0 and later, a plain one below, and transportStart is logged. Failure is only logged,
        // leaving shippingLigtInfo as it was.
        val mCache = ACache.get(mContext)
        val gson = Gson()
        val shipInfojson = gson.toJson(shippingNoteInfos)
        mCache.put("shipInfoJtb", shipInfojson, 604800)
        LocationOpenApi.start(this,
            vehicleNumber,
            driverName,
            "",
            shippingNoteInfos,
            object : OnResultListener {
                override fun onSuccess(info: List<ShippingNoteInfo>) {
                    shippingLigtInfo = info
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        startForegroundService(locationServiceIntent)
                    } else {
                        startService(locationServiceIntent)
                    }
                    createSdkLog("transportStart", "开始运输", orderDetailInfo.orderNo)
                    LogUtils.e("部平台", "装运成功" + info)


                }

                override fun onFailure(status: String, message: String) {
                    LogUtils.e("部平台", status + "------" + message + "装运失败")

                }

            })

    }

    /**
     * Stops tracking. stopService runs right after the SDK call is made, not in its callback, so
     * the service ends whatever the result; only success empties shippingLigtInfo and logs
     * transportComplete.
     */
    fun locationStop(
        mContext: Context,
        vehicleNumber: String,
        driverName: String,
        shippingNoteInfos: Array<ShippingNoteInfo>
    ) {
        LocationOpenApi.stop(mContext,
            vehicleNumber,
            driverName,
            "",
            shippingNoteInfos, object : OnResultListener {
                override fun onSuccess(info: List<ShippingNoteInfo>) {
                    LogUtils.e("部平台", "卸货成功" + info)
                    shippingLigtInfo = arrayListOf()
                    createSdkLog("transportComplete", "运输完成", orderDetailInfo.orderNo)

                }

                override fun onFailure(status: String, message: String) {
                    LogUtils.e("部平台", status + "------" + message + "卸货失败")
                }
            })
        stopService(locationServiceIntent)

    }

    /**
     * Builds the single ShippingNoteInfo from orderDetailInfo, with serial number 0000, the X
     * fields as longitude and Y as latitude, and location texts joining province, city, country
     * and address without separators.
     */
    fun initShippingInfo(): Array<ShippingNoteInfo> {
        val shinfo = ShippingNoteInfo()
        shinfo.shippingNoteNumber = orderDetailInfo.orderNo
        shinfo.serialNumber = "0000"
        shinfo.startCountrySubdivisionCode = orderDetailInfo.loadingCountryCode
        shinfo.endCountrySubdivisionCode = orderDetailInfo.unloadingCountryCode
        shinfo.startLongitude = orderDetailInfo.loadingLocationX
        shinfo.startLatitude = orderDetailInfo.loadingLocationY
        shinfo.endLongitude = orderDetailInfo.unloadingLocationX
        shinfo.endLatitude = orderDetailInfo.unloadingLocationY
        shinfo.startLocationText =
            orderDetailInfo.loadingProvince + orderDetailInfo.loadingCity + orderDetailInfo.loadingCountry + orderDetailInfo.loadingAddress
        shinfo.endLocationText =
            orderDetailInfo.unloadingProvince + orderDetailInfo.unloadingCity + orderDetailInfo.unloadingCountry + orderDetailInfo.unloadingAddress
        return arrayOf(shinfo)
    }

    /**
     * 上报定位SDK操作日志
     */
    fun createSdkLog(actionCode: String, actionName: String, bizNo: String) {
        // Sends the action with the coordinates of the latest Baidu fix; since getLocation answers
        // asynchronously, they are 0.0 before any fix arrives, or an earlier fix. Success is
        // ignored and errors show a toast.
        val request = JTBSdkLogModel()
        request.actionCode = actionCode
        request.actionName = actionName
        request.lat = mCurrentLat
        request.lng = mCurrentLon
        request.bizNo = bizNo
        Biz.createSdkLog(
            request,
            this,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@OrderDetailActivity
                    set(value) {}


                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.showShort("网络错误")
                }

                override fun onResultData(t: String?) {

                }
            })
    }

    /**
     * 百度地图获取经纬度
     */
    var mLocationClient: LocationClient? = null
    /**
     * Last fix from getLocation, also copied to the cached latitude and longitude.
     */
    var mCurrentLat = 0.0
    var mCurrentLon = 0.0
    /**
     * Takes one fix: the listener stores the first result and stops the client.
     */
    private fun getLocation() {
        // Any earlier client is stopped, then a new client is created and registered.
        mLocationClient?.stop()
        mLocationClient = LocationClient(this)
        mLocationClient!!.registerLocationListener(object : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                mCurrentLat = location.latitude
                mCurrentLon = location.longitude
                latitude = mCurrentLat
                longitude = mCurrentLon
                Log.e("aaa", "经度" + mCurrentLat + "-------纬度" + mCurrentLon)
                mLocationClient!!.stop()
            }
        })
        mLocationClient!!.start()
    }

}
