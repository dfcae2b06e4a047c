/*
 * Shows one transport order and drives the driver's status actions on it, all from this single
 * screen class. initData reads the order id and role from the intent and calls doOrderDetails,
 * which fills the labels, picks the visible sections and buttons through layoutStatus, and
 * rebuilds the map, location client and route search in initMapView. The confirm button chooses a
 * dialog from waybillStatus. The loading and unloading dialogs store weights, then a photo passes
 * through onActivityResult, compression, doUpload and createTransportOrderAttachment before
 * pickUpAndShipment or finishUnloading is sent. Successful accept, sign-in, delivery, shipment and
 * unload requests call doOrderDetails again, so the screen is redrawn from the latest server
 * response.
 */
package com.evvofen.driver.moudleWorkbench

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRouteResult
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.ext.OnClick
import com.blankj.utilcode.util.LogUtils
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
import com.evvofen.driver.map.overlayutil.DrivingRouteOverlay
import com.evvofen.driver.moduleMine.model.JTBSdkLogModel
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.moudleWorkbench.adapter.CarManagerAdapter
import com.evvofen.driver.moudleWorkbench.adapter.ImageRModel
import com.evvofen.driver.moudleWorkbench.adapter.ImageTxAdapter
import com.evvofen.driver.moudleWorkbench.adapter.VranstionAdapter
import com.evvofen.driver.moudleWorkbench.model.ArrivalModel
import com.evvofen.driver.moudleWorkbench.model.AttachmentModel
import com.evvofen.driver.moudleWorkbench.model.CancelTransportOrderModel
import com.evvofen.driver.moudleWorkbench.model.DriverEstimatedArrivalVO
import com.evvofen.driver.moudleWorkbench.model.LuckyTransportLog
import com.evvofen.driver.moudleWorkbench.model.ShipmentModel
import com.evvofen.driver.moudleWorkbench.model.UnloadModel
import com.evvofen.driver.moudleWorkbench.model.WaybillDetailModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.utils.alertMap
import com.evvofen.driver.utils.alertPhone
import com.evvofen.driver.utils.alertPhotoV2
import com.evvofen.driver.utils.locationOpenApiStart
import com.evvofen.driver.utils.locationOpenApiStop
import com.evvofen.driver.utils.replaceStr
import com.evvofen.driver.utils.safeNum1
import com.evvofen.driver.utils.safePrice
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.utils.safeWeight
import com.evvofen.driver.utils.searchLocation
import com.evvofen.driver.widget.BaiduMapContainer
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.widget.CustomEditDialog
import com.evvofen.driver.widget.MyVerticalStepView
import com.evvofen.driver.widget.StepModel
import com.evvofen.driver.widget.WaybillScrollview
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.zhihu.matisse.Matisse
import com.zxy.tiny.Tiny
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 运单详情
 */
class WaybillDetailActivity : KhaosBaseActivity() {
    /**
     * Tracks whether the transport log step view is expanded. It starts collapsed, and each tap on
     * transportRecordsll flips it after setting the visibility and the arrow.
     */
    var showMoreRecord: Boolean = false;
    /**
     * Built lazily on first show. Its confirm handler sends cancelTransportOrder with cancelInfo
     * and then dismisses this same lazy property, which is already initialised by the time a click
     * can arrive.
     */
    val cancelDialog: CommonDialog by lazy {
        CommonDialog(
            this,
            "是否确认取消该运单，取消将不能恢复！",
            null,
            View.OnClickListener {
                cancelTransportOrder()
                cancelDialog.dismiss()
            },
            View.OnClickListener {
                cancelDialog.dismiss()
            },
            "确认",
            "取消"
        )
    }
    /**
     * Unload dialog, opened by the confirm button while waybillStatus is "已送达". Its confirm stores
     * xhjz, xhmz and xhTime, then opens the photo chooser.
     */
    var wayunLoadDialog: CustomEditDialog? = null
    /**
     * Request codes handed to alertPhotoV2 and matched again in onActivityResult. They choose
     * between the camera path (doTinyPhote) and the album path (doTiny).
     */
    val REQUEST_CAMERA = 10011
    val REQUEST_ALBUM = 10012
    var xhTime: String = ""
    var zhTime: String = ""
    /**
     * Values entered in the two edit dialogs, rounded by safeNum1. They wait here across the photo
     * pick and the upload. createTransportOrderAttachment then copies zhmz/zhjz into a
     * ShipmentModel, or xhmz/xhjz into an UnloadModel.
     */
    var xhjz: Double = 0.00
    var xhmz: Double = 0.00
    var zhjz: Double = 0.00
    var zhmz: Double = 0.00
    /**
     * paths and urlPaths are filled together in doOrderDetails and must keep the same order. A tap
     * on grid item N opens the image viewer at index N of urlPaths.
     */
    val paths: MutableList<ImageRModel> = mutableListOf()
    val urlPaths: MutableList<String> = mutableListOf()
    var wayZhDialog: CustomEditDialog? = null
    var wayArriveDialog: CommonDialog? = null
    /**
     * Reused for every cancel request. doOrderDetails sets its id, and the cancel button sets
     * operateTime just before showing cancelDialog.
     */
    val cancelInfo: CancelTransportOrderModel = CancelTransportOrderModel()
    /**
     * Last order received from the server. pickUpAndShipment, finishUnloading and initShippingInfo
     * read names, numbers and coordinates from it.
     */
    var waybillDetailInfo: WaybillDetailModel = WaybillDetailModel()
    var waySignDialog: CommonDialog? = null
    var acceptDialog: CommonDialog? = null
    /**
     * Order id from the intent, -1 when the extra is absent. Every action request and every reload
     * is keyed on it.
     */
    var waybillNo: Int = -1
    /**
     * Server status name, which is not the label text shown in waybillStatusTV. The confirm
     * button, doUpload and createTransportOrderAttachment all branch on this value.
     */
    var waybillStatus: String = ""
    /**
     * Filled from carrierDriverMobile and dialled through alertPhone when the driver row is
     * tapped.
     */
    var consignerMobile: String = ""
    lateinit var address_edd_img: ImageView
    lateinit var address_start_img: ImageView
    lateinit var waydill_url: LinearLayout
    lateinit var xh_ll: LinearLayout
    lateinit var zxh_ll: LinearLayout
    lateinit var mapll: LinearLayout
    lateinit var gridAdapter: ImageTxAdapter
    lateinit var grid: RecyclerView
    lateinit var bottomLayout: LinearLayout
    lateinit var btnCancel: Button
    lateinit var btnConfirm: Button
    private var myLocationData: MyLocationData? = null
    lateinit var mMapView: MapView
    lateinit var mBaiduMap: BaiduMap
    /**
     * Latest position written by WayLocationListener, 0.0 until the first fix. The sign-in,
     * delivery, shipment, unload and SDK log requests send these values as they stand at send
     * time.
     */
    var mCurrentLat = 0.0
    var mCurrentLon = 0.0
    var mCurrentAccracy = 0f
    lateinit var mCurrentMode: MyLocationConfiguration.LocationMode
    var mCurrentDirection = 0
    /**
     * Created in initMapView, which only runs after a detail load succeeds. Every use of the
     * client, including the confirm button's start call, depends on that load having run.
     */
    lateinit var mLocationClient: LocationClient
    /**
     * Role flag from the intent. It decides whether the bottom buttons perform steps (driver) or
     * cancel the order (other users), and in layoutStatus a true value always hides the map
     * section.
     */
    var isDriver = false;
    lateinit var startOffTimeTV: TextView
    lateinit var arrivalTimeTV: TextView
    lateinit var waybillTitleTV: TextView
    lateinit var waybillNumTV: TextView
    lateinit var waybillStatusTV: TextView
    lateinit var waybillDepartTV: TextView
    lateinit var xieCity: TextView
    lateinit var xieAddress: TextView
    lateinit var toXie: TextView
    lateinit var zhuangCity: TextView
    lateinit var zhuangAddress: TextView
    lateinit var toZhuaung: TextView
    lateinit var driverNmatTV: TextView
    lateinit var carInfoTV: TextView
    lateinit var goodsInfoTV: TextView
    lateinit var loadingRl: RelativeLayout
    lateinit var endRl: RelativeLayout
    lateinit var driverItemLL: LinearLayout
    lateinit var specialInfoTV: TextView
    lateinit var huidanTV: TextView
    lateinit var paytypeTV: TextView
    lateinit var jifeiTV: TextView
    lateinit var dollor: TextView
    lateinit var jiesuanjineTV: TextView
    lateinit var zhTimeTV: TextView
    lateinit var zhMweightTV: TextView
    lateinit var zhJweightTV: TextView
    lateinit var xhTimeTV: TextView
    lateinit var xhMweightTV: TextView
    lateinit var xhJweightTV: TextView
    lateinit var mStepView: MyVerticalStepView
    /**
     * Navigation targets for the two address buttons. The coordinates stay -1.0 until the
     * searchLocation callbacks in doOrderDetails set them.
     */
    var zhuanglat = -1.0
    var zhuanglng = -1.0
    var zhuangName = ""
    var xielat = -1.0
    var xielng = -1.0
    var xieName = ""
    lateinit var transition_edit_infoRecView: RecyclerView
    lateinit var transportRecordsll: LinearLayout
    lateinit var transportRecordsImg: ImageView
    lateinit var bannerContainer: BaiduMapContainer
    lateinit var myScrollview: WaybillScrollview
    var lastX = 0.0
    lateinit var mSearch: RoutePlanSearch
    /**
     * Route end point chosen in doOrderDetails: the origin while the order is "待装运", otherwise the
     * destination. Each location fix plans a route from the current position to it.
     */
    private var enNode: PlanNode? = null
    /**
     * A single option object reused for every driving search; from and to are overwritten on each
     * fix.
     */
    private var routePlanoption: DrivingRoutePlanOption = DrivingRoutePlanOption()
    private lateinit var transtionAdapter: VranstionAdapter
    lateinit var transaction_info_ll: LinearLayout
    /**
     * Estimated-arrival entries backing transtionAdapter. Both the list and a new adapter are
     * replaced whenever a loaded order has any entries.
     */
    var dataList: MutableList<DriverEstimatedArrivalVO> = mutableListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_waybill_detail
    }

    override fun initTitle() {
        header.setBackgroundColor(resources.getColor(R.color.white))
        left.visibility = View.VISIBLE
        leftImg.setImageResource(R.mipmap.icon_back_grey)
        txtTitle.text = resources.getString(R.string.waybill_detail)
        txtTitle.setTextColor(resources.getColor(R.color.FF333333))
        rightImg.visibility = View.GONE
        rightTxt.visibility = View.GONE
    }

    /**
     * The status bar view is hidden and the light-mode call gets -1, whatever visiable and color
     * are passed in.
     */
    override fun setStatusBar(visiable: Int, color: Int) {
        statusBar.visibility = View.GONE
        statusBar.setBackgroundColor(resources.getColor(R.color.white))
        setStatusBarLightMode(this, -1)
    }

    /**
     * Binds the views and wires the click handlers before any data has loaded. The handlers
     * therefore read fields such as waybillStatus, zhuanglat and isDriver at click time, not here.
     */
    override fun initView() {
        // Dialogs are built first so the confirm-button branches below have instances to show.
        initDialog()
        waybillTitleTV = findViewById(R.id.tv_number_desc)
        waybillNumTV = findViewById(R.id.tv_number)
        waybillStatusTV = findViewById(R.id.tv_status)
        waybillDepartTV = findViewById(R.id.tv_depart)
        address_start_img = findViewById(R.id.address_start_img)
        address_edd_img = findViewById(R.id.address_edd_img)
        address_start_img.setImageResource(R.mipmap.carrier_order_start_address)
        address_edd_img.setImageResource(R.mipmap.carrier_order_end_address)
        zhuangCity = findViewById(R.id.tv_zhuang_city)
        zhuangAddress = findViewById(R.id.tv_zhuang_address)
        toZhuaung = findViewById(R.id.btn_to_zhuang)
        // Uses zhuanglat and zhuanglng as they are at tap time, so a tap before the geocoding
        // callback sets them passes -1.0 to alertMap.
        toZhuaung.OnClick {
            alertMap(this, zhuanglat, zhuanglng, zhuangName)
        }
        xieCity = findViewById(R.id.tv_xie_city)
        xieAddress = findViewById(R.id.tv_xie_address)
        toXie = findViewById(R.id.tv_to_xie)
        toXie.OnClick {
            alertMap(this, xielat, xielng, xieName)
        }

        arrivalTimeTV = findViewById(R.id.tv_desc_end)
        startOffTimeTV = findViewById(R.id.tv_desc_loading)
        loadingRl = findViewById(R.id.rl_loading)
        endRl = findViewById(R.id.rl_end)
        driverItemLL = findViewById(R.id.waybill_detail_driver_item)
        driverNmatTV = findViewById(R.id.tv_waybill_detail_driver_info)
        carInfoTV = findViewById(R.id.tv_waybill_detail_car_info)
        goodsInfoTV = findViewById(R.id.tv_waybill_detail_cargoinfo_info)
        specialInfoTV = findViewById(R.id.tv_waybill_detail_special_info)
        huidanTV = findViewById(R.id.tv_waybill_huidan)
        paytypeTV = findViewById(R.id.tv_waybill_paytype)
        jifeiTV = findViewById(R.id.tv_waybill_jifei)
        jiesuanjineTV = findViewById(R.id.tv_waybill_jiesuanjine)
        zhTimeTV = findViewById(R.id.tv_waybill_zh_time)
        dollor = findViewById(R.id.dollor)
        zhMweightTV = findViewById(R.id.tv_waybill_zh_mweight)
        zhJweightTV = findViewById(R.id.tv_waybill_zh_jweight)
        xhTimeTV = findViewById(R.id.tv_waybill_xh_time)
        xhMweightTV = findViewById(R.id.tv_waybill_xh_mweight)
        xhJweightTV = findViewById(R.id.tv_waybill_xh_jweight)
        mStepView = findViewById(R.id.mystepview)
        waydill_url = findViewById(R.id.waydill_url)
        mapll = findViewById(R.id.waybill_detail_map_ll)
        zxh_ll = findViewById(R.id.zxh_ll)
        xh_ll = findViewById(R.id.xiehuo_info_ll)
        bottomLayout = findViewById(R.id.waybilldetail_ll_bottom_layout)
        transportRecordsll = findViewById(R.id.transport_records_ll)
        transportRecordsImg = findViewById(R.id.transport_records_arrow)
        btnCancel = findViewById(R.id.waybill_detail_btn_cancel)
        btnConfirm = findViewById(R.id.waybill_detail_btn_confirm)
        grid = findViewById(R.id.waybill_rv_img_grid)
        // For a driver the cancel button only closes the screen. Other users get the cancel
        // confirmation, with the request time stamped at the moment of the tap.
        btnCancel.OnClick {
            //取消
            if (isDriver) {
                finish()
            } else {
                cancelInfo.operateTime = getNowTime()
                cancelDialog.show()
            }
        }
        btnConfirm.OnClick {
            //按钮操作
            mLocationClient.start()
            // Matches on the server status name, so each listed status opens the dialog for its
            // next step. Any status not listed makes the button do nothing beyond the location
            // start.
            when (waybillStatus) {
                //已送达
                "已送达" -> {
                    wayunLoadDialog?.show()
                }
                //待接单
                "待接单" -> {
                    acceptDialog?.show()
                }
                //待装运
                "待装运" -> {
                    wayZhDialog?.show()
                }
                //未到场
                "未到场" -> {
                    val extFeesPaymentStatusCode = waybillDetailInfo.luckyTransportOrderExtFeesVO?.extFeesPaymentStatusCode
                    // Sign-in is refused with a toast only when the fee status is "NOT_PAID", fees
                    // are not collected at order taking, and a deposit or information fee is
                    // needed. For example, NOT_PAID with collectFeesWhenTakeOrder false and
                    // needDeposit true shows the toast. The same order with
                    // collectFeesWhenTakeOrder true opens waySignDialog instead.
                    if (safeStr(extFeesPaymentStatusCode)=="NOT_PAID" && !waybillDetailInfo.luckyTransportOrderExtFeesVO?.collectFeesWhenTakeOrder!! && (waybillDetailInfo.luckyTransportOrderExtFeesVO?.needDeposit!! || waybillDetailInfo.luckyTransportOrderExtFeesVO?.needInformationFees!!)){
                        ToastUtils.make()
                            .setBgColor(resources.getColor(R.color.text_grey))
                            .setTextColor(resources.getColor(R.color.white))
                            .setGravity(Gravity.CENTER, 0, 0).show(
                            "技术服务费还未支付!"
                        )
                    }else{
                        waySignDialog?.show()
                    }
                }
                //运输中
                "运输中" -> {
                    wayArriveDialog?.show();
                }
            }
        }

        driverItemLL.OnClick {
            alertPhone(this, consignerMobile)
        }

        transportRecordsll.OnClick {
            if (showMoreRecord){
                mStepView.visibility = View.GONE
                transportRecordsImg.setImageResource(R.mipmap.arrow_down_blue)
            }else{
                mStepView.visibility = View.VISIBLE
                transportRecordsImg.setImageResource(R.mipmap.arrow_up_blue)
            }
            showMoreRecord = !showMoreRecord
        }
        // Fixed captions. The address and time texts in these rows are replaced later by
        // doOrderDetails.
        waybillTitleTV.text = getString(R.string.desc_waybill_num)
        waybillDepartTV.text = "线路信息"
        waybillDepartTV.setTextColor(Color.BLACK)
        toZhuaung.text = "往始发地"
        toXie.text = "去送达地"
        loadingRl.visibility = View.VISIBLE

        endRl.visibility = View.VISIBLE
        // Vertical scrolling is switched off for this list, so the image rows do not scroll on
        // their own inside the page.
        val manager1 = object : LinearLayoutManager(this) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        gridAdapter = ImageTxAdapter(this, paths)
        grid.layoutManager = manager1
        grid.adapter = gridAdapter
        // Only taps on the image view itself open the viewer. The viewer gets every URL plus the
        // tapped position, with OUTTIME set to false.
        gridAdapter.setOnKtItemClickListener(object : CarManagerAdapter.IKotlinItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                if (view.id == R.id.waybill_detail_img_item) {
                    val bundle = Bundle()
                    bundle.putStringArray(RouterConstant.IMAGE_URL, urlPaths.toTypedArray())
                    bundle.putInt(RouterConstant.IMAGE_POSITION, position)
                    bundle.putBoolean(RouterConstant.OUTTIME, false)
                    routers.toImageActivity(
                        this@WaybillDetailActivity,
                        bundle,
                        RouterConstant.REQUEST_CODE_IMAGE
                    )
                }
            }
        })

        bannerContainer = findViewById<BaiduMapContainer>(R.id.bannerContainer)
        myScrollview = findViewById(R.id.waybillsclview)
        bannerContainer.setScrollView(myScrollview)
        transaction_info_ll=findViewById<LinearLayout>(R.id.transaction_info_ll)
        transition_edit_infoRecView=findViewById(R.id.transition_edit_info)
        transition_edit_infoRecView.layoutManager=LinearLayoutManager(this)
    }

    /**
     * 物流信息的运输记录
     */

    fun initStepData(listData: MutableList<LuckyTransportLog>?) {
        // A null or empty log list returns early and leaves the step view showing whatever it had
        // before.
        if (listData == null || listData.size == 0) return
        // The five step titles are fixed and passed whatever the log length is. MyVerticalStepView
        // receives them together with the raw log list.
        var datas: MutableList<StepModel> = ArrayList()
        val step1 = StepModel("司机接单", "listData", "PROCESSING")
        val step2 = StepModel("到场签到", "listData", "PROCESSING")
        val step3 = StepModel("提货装运", "listData", "PROCESSING")
        val step4 = StepModel("确认送达", "listData", "PROCESSING")
        val step5 = StepModel("卸货完成", "listData", "PROCESSING")
        datas.add(step1)
        datas.add(step2)
        datas.add(step3)
        datas.add(step4)
        datas.add(step5)
        var datass: MutableList<LuckyTransportLog> = listData
        mStepView.setmDatas(datas, datass)

    }

    /**
     * 根据状态名来决定布局
     */
    fun layoutStatus(statusName: String) {
        // Only visibility and button captions change here. A status not listed, and any view a
        // branch does not touch, keeps its previous state. For instance, a non-driver on "待装运"
        // gets the map shown while bottomLayout stays as it was.
        when (statusName) {
            //待接单
            "待接单" -> {
                mapll.visibility = View.GONE
                zxh_ll.visibility = View.GONE
                // Drivers get both buttons, with confirm captioned for accepting. Others see only
                // the cancel button, captioned for cancelling the order.
                if (isDriver) {
                    bottomLayout.visibility = View.VISIBLE
                    btnConfirm.visibility = View.VISIBLE
                    btnCancel.visibility = View.VISIBLE
                    btnConfirm.text = "接单"
                } else {
                    btnCancel.visibility = View.VISIBLE
                    btnConfirm.visibility = View.GONE
                    btnCancel.text = "取消运单"
                }
            }

            //未到场
            "未到场" -> {
                mapll.visibility = View.GONE
                zxh_ll.visibility = View.GONE
                bottomLayout.visibility = View.VISIBLE
                if (isDriver) {
                    bottomLayout.visibility = View.VISIBLE
                    btnConfirm.visibility = View.VISIBLE
                    btnCancel.visibility = View.VISIBLE
                    btnConfirm.text = "到场签到"
                } else {
                    btnCancel.visibility = View.VISIBLE
                    btnConfirm.visibility = View.GONE
                    btnCancel.text = "取消运单"
                }
            }

            //待装运
            "待装运" -> {
                mapll.visibility = View.VISIBLE
                if (isDriver) {
                    bottomLayout.visibility = View.VISIBLE
                    btnConfirm.visibility = View.VISIBLE
                    btnCancel.visibility = View.VISIBLE
                    btnConfirm.text = "提货装运"
                }
            }
            //运输中
            "运输中" -> {
                mapll.visibility = View.VISIBLE
                zxh_ll.visibility = View.VISIBLE
                xh_ll.visibility = View.GONE
                if (isDriver) {
                    bottomLayout.visibility = View.VISIBLE
                    btnConfirm.visibility = View.VISIBLE
                    btnCancel.visibility = View.VISIBLE
                    btnConfirm.text = "确认送达"
                }
            }
            //已送达
            "已送达" -> {
                mapll.visibility = View.VISIBLE
                zxh_ll.visibility = View.VISIBLE
                xh_ll.visibility = View.GONE
                if (isDriver) {
                    bottomLayout.visibility = View.VISIBLE
                    btnConfirm.visibility = View.VISIBLE
                    btnCancel.visibility = View.VISIBLE
                    btnConfirm.text = "卸货完成"
                }
            }
            //已卸货
            "已卸货" -> {
                // "已卸货" and "已完成" show all sections and hide the buttons. A driver's "已卸货" arrives
                // here as "已完成" because doOrderDetails rewrites the name first.
                mapll.visibility = View.VISIBLE
                zxh_ll.visibility = View.VISIBLE
                xh_ll.visibility = View.VISIBLE
                bottomLayout.visibility = View.GONE
            }
            //已取消
            "已取消" -> {
                mapll.visibility = View.GONE
                zxh_ll.visibility = View.GONE
            }
            //已完成
            "已完成" -> {
                mapll.visibility = View.VISIBLE
                zxh_ll.visibility = View.VISIBLE
                xh_ll.visibility = View.VISIBLE
                bottomLayout.visibility = View.GONE
            }
        }
        // Runs after every branch, so a driver never sees the map section. For example, a driver
        // on "运输中" gets zxh_ll shown, xh_ll hidden, the confirm button captioned "确认送达", and no
        // map.
        if (isDriver) {
            mapll.visibility = View.GONE;
        }
    }

    override fun initData() {
        // The id arrives as a Long extra and is narrowed to Int; a missing extra gives -1.
        waybillNo = intent.getLongExtra("waybillNo", -1).toInt()
        isDriver = intent.getBooleanExtra("isDriver", false)
        doOrderDetails(waybillNo)
    }

    override fun getData() {

    }

    /**
     * Loads the order and redraws the whole screen from it. This is the single refresh path,
     * called at start and after each successful step, and it ends by rebuilding the map and the
     * location client.
     */
    fun doOrderDetails(id: Int) {
        Biz.getTransportOrderDetail(
            this,
            id,
            object : KhaosResponseSubscriber<WaybillDetailModel>() {
                // The subscriber is tied to this activity through a getter; the setter ignores any
                // assigned value.
                override var baseActivity: BaseActivity?
                    get() = this@WaybillDetailActivity
                    set(value) {}

                override fun onResultData(t: WaybillDetailModel?) {
                    if (t != null) {
                        waybillDetailInfo = t
                    }
                    cancelInfo.id = t?.id!!
                    waybillNumTV.text = t?.transportOrderNo
                    // For drivers the unloaded state is treated as completed. layoutStatus then
                    // takes the "已完成" branch and hides the buttons.
                    if (isDriver && t?.transportOrderStatusName == "已卸货") {
                        t?.transportOrderStatusName = "已完成"
                    }
                    // The arrival panel is made visible only for users whose type is not "DRIVER".
                    // The adapter is still rebuilt when the panel stays hidden.
                    if (t?.driverEstimatedArrivalVOList!!.size > 0) {
                        if (userInfo?.userType!="DRIVER"){
                            transaction_info_ll.visibility = View.VISIBLE
                        }
                        dataList= t?.driverEstimatedArrivalVOList!!.toMutableList()
                        transtionAdapter= VranstionAdapter(dataList)
                        transition_edit_infoRecView.adapter=transtionAdapter

                    }
                    // The label text comes from the status code, while waybillStatus below keeps
                    // the server's name. For example, code "DELIVERED" shows "运输中" on the label,
                    // yet the confirm button still follows the name.
                    when(t?.transportOrderStatusCode){
                        "PENDING_SHIPPING"->{
                            waybillStatusTV.text = "待装运"
                        }
                        "IN_TRANSIT"->{
                            waybillStatusTV.text = "运输中"
                        }
                        "PENDING_ORDER"->{
                            waybillStatusTV.text="待装运"
                        }
                        "DELIVERED"->{
                            waybillStatusTV.text="运输中"
                        }
                        "NOT_PRESENT"->{
                            waybillStatusTV.text="待装运"
                        }
                        "UNLOADED"->{
                            if(isDriver){
                                waybillStatusTV.text="已完成"
                            }else{
                                waybillStatusTV.text="已完成"
                            }

                        }
                        else->{
                            waybillStatusTV.text=t?.transportOrderStatusName
                        }
                    }
                    waybillStatus = t?.transportOrderStatusName!!

                    // Province, city and district are joined without separators. These texts are
                    // also reused as the geocoding query further down.
                    zhuangCity.text =
                        safeStr(t?.fromProvinceName) + safeStr(t?.fromCityName) + safeStr(t?.fromDistrictName);
                    zhuangAddress.text = safeStr(t?.fromDetailAddress)
                    xieCity.text =
                        safeStr(t?.toProvinceName) + safeStr(t?.toCityName) + safeStr(t?.toDistrictName);
                    xieAddress.text = safeStr(t?.toDetailAddress)

                    arrivalTimeTV.text = "计划送达时间 " + safeStr(t?.arrivalTime)
                    startOffTimeTV.text = "计划出发时间 " + safeStr(t?.startOffTime)
                    driverNmatTV.text = safeStr(t?.carrierDriverName)
                    consignerMobile = t?.carrierDriverMobile.toString()
                    // The load capacity and "吨" are appended only when the server sent a capacity;
                    // otherwise the text ends after the vehicle type.
                    if (t?.approvedLoadWeight != null) {
                        carInfoTV.text =
                            t.fixedLicensePlateNumber + " | " + safeStr(t.vehicleTypeName) + " | " +
                                t.approvedLoadWeight + "吨"
                    } else {
                        carInfoTV.text = t?.fixedLicensePlateNumber + " | " + safeStr(t?.vehicleTypeName)
                    }

                    goodsInfoTV.text = safeStr(t?.goodsName) + " " + safeStr(t?.currentLoadWeight?.toString()) + "吨 " + safeStr(t?.goodsType.toString()) + " " + safeStr(t?.packageTypeName)

                    specialInfoTV.text = replaceStr(t?.specialRequire)
                    huidanTV.text = if (t?.receiptNeeded == true) "需要回单" else "不需要回单"
                    // When the log list is null or empty, initStepData leaves the step view as it
                    // was.
                    initStepData(t?.luckyTransportLogList?.toMutableList())
                    // Layout runs after the driver's status-name rewrite above, so the rewritten
                    // name decides the buttons.
                    layoutStatus(t?.transportOrderStatusName!!)
                    paytypeTV.text = replaceStr(t?.settlementAccountTypeName)
                    // The driver's own settlement item is used unless its total is zero. In that
                    // case the first entry of luckyTransportOrderSettlementItemList is shown.
                    if (t?.driverSettlementItem != null && !t?.driverSettlementItem!!.costTotalPrice!!.equals(
                            0.0
                        )
                    ) {
                        jifeiTV.text = t?.driverSettlementItem!!.costMethodName
                        jiesuanjineTV.text = safePrice(t?.driverSettlementItem!!.costTotalPrice)
                    } else {

                        // If the driver item is missing or totals 0.0, the first list entry is
                        // used. An empty list shows "—" for the method and the currency sign and a
                        // blank amount. A null list leaves all three texts untouched.
                        if (t?.luckyTransportOrderSettlementItemList != null) {
                            jifeiTV.text = if(t.luckyTransportOrderSettlementItemList!!.size>0)safeStr(t.luckyTransportOrderSettlementItemList!![0].costMethodName) else "—"
                            jiesuanjineTV.text =if (t.luckyTransportOrderSettlementItemList!!.size>0) safePrice(t.luckyTransportOrderSettlementItemList!![0].costSubtotal)+"元" else ""

                            dollor.text = if (t.luckyTransportOrderSettlementItemList!!.size>0)"￥" else "—"
                        }
                    }

                    //装货
                    zhTimeTV.text = safeStr(t?.shipTime)
                    // Weights are converted to Float before safeWeight formats them; a missing
                    // field reaches safeWeight as null.
                    zhMweightTV.text = safeWeight(t?.grossWeightOfLoading?.toFloat())
                    zhJweightTV.text = safeWeight(t?.netWeightOfLoading?.toFloat())
                    //卸货
                    xhTimeTV.text = safeStr(t?.unloadingTime)
                    xhMweightTV.text = safeWeight(t?.grossWeightOfUnloading?.toFloat())
                    xhJweightTV.text = safeWeight(t?.netWeightOfUnloading?.toFloat())
                    // 图片
                    paths.clear()
                    urlPaths.clear()
                    if (t?.loadingPoundsList != null && t.loadingPoundsList!!.size > 0) {

                        val imageRModel = ImageRModel()
                        imageRModel.imgUrl = t.loadingPoundsList!![0].absoluteLocation
                        imageRModel.name = "提货磅单"
                        paths.add(imageRModel)
                        urlPaths.add(imageRModel.imgUrl)
                    }
                    if (t?.unLoadingPoundsList != null && t.unLoadingPoundsList!!.size > 0) {
                        val imageRModel = ImageRModel()
                        imageRModel.imgUrl = t.unLoadingPoundsList!![0].absoluteLocation
                        imageRModel.name = "卸货磅单"
                        paths.add(imageRModel)
                        urlPaths.add(imageRModel.imgUrl)
                    }

                    // The image section is only ever made visible here. With no images it keeps
                    // its previous visibility.
                    if (paths.size > 0) {
                        waydill_url.visibility = View.VISIBLE;
                        gridAdapter.notifyDataSetChanged();
                    }
                    // Geocodes each full address text within its city. The callbacks store the
                    // coordinates that the two navigation buttons pass to alertMap.
                    searchLocation(
                        t?.fromCityName,
                        zhuangCity.text.toString() + zhuangAddress.text.toString(),
                        fun(lat: Double, lng: Double) {
                            zhuanglat = lat
                            zhuanglng = lng
                        })

                    searchLocation(
                        t?.toCityName,
                        xieCity.text.toString() + xieAddress.text.toString(),
                        fun(lat: Double, lng: Double) {
                            xielat = lat
                            xielng = lng
                        })


                    // While the order waits to ship, the route leads to the origin point; in any
                    // other status it leads to the destination point.
                    enNode = if (t?.transportOrderStatusName == "待装运") {
                        PlanNode.withLocation(
                            LatLng(
                                t?.originPointLat!!,
                                t?.originPointLon!!
                            )
                        )
                    } else {
                        PlanNode.withLocation(
                            LatLng(
                                t?.destinationPointLat!!,
                                t?.destinationPointLon!!
                            )
                        )
                    }
                    // Rebuilt on every load. This also starts a fresh location request, so each
                    // refresh triggers a new route search.
                    initMapView()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    Log.e(TAG, "onError: $e")
                }
            })
    }

    //取消运单的确认
    fun cancelTransportOrder() {
        // On success the screen closes. A failure is only logged, so the page stays open.
        Biz.cancelTransportOrder(
            this,
            cancelInfo,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@WaybillDetailActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    finish()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    Log.e(TAG, "onError: $e")
                }
            })
    }

    /**
     * Asks for GPS, bd09ll coordinates and a 10000 ms scan interval. The listener is registered
     * right after start and stops the client after its first fix.
     */
    fun initLocation() {
        val option = LocationClientOption()
        option.run {
            setOpenGps(true)
            setCoorType("bd09ll")
            setScanSpan(10000)
        }
        mLocationClient.setLocOption(option)
        mLocationClient.start()
        val myLocationListener = WayLocationListener()
        mLocationClient.registerLocationListener(myLocationListener)
    }

    //对话框
    fun initDialog() {

        // Each simple confirmation dialog sends its request and dismisses at once, without waiting
        // for the response.
        acceptDialog = CommonDialog(
            this@WaybillDetailActivity,
            resources.getString(R.string.load_acctpt_waybill_confirm),
            null,
            View.OnClickListener {
                acceptWaybill()
                acceptDialog?.dismiss()
            },
            View.OnClickListener {
                acceptDialog?.dismiss()
            }, null, null
        )
        waySignDialog = CommonDialog(
            this@WaybillDetailActivity,
            resources.getString(R.string.load_sign_confirm),
            null,
            View.OnClickListener {
                wayLoadingSignTime()
                waySignDialog?.dismiss()
            },
            View.OnClickListener {
                waySignDialog?.dismiss()
            }, null, null
        )

        // The two edit dialogs send nothing themselves. After validation they store the values and
        // open the photo chooser, and they stay open until createTransportOrderAttachment
        // dismisses them after a successful attachment.
        wayZhDialog = CustomEditDialog(
            this@WaybillDetailActivity,
            "zh",
            object :
                CustomEditDialog.EditDialogListener {
                override fun onCancel(view: View?) {
                    wayZhDialog?.dismiss()
                }

                override fun onConfirm(view: View?, time: String?, mz: String?, jz: String?) {
                    // An empty gross or net weight stops here with a toast, and nothing is stored.
                    if (TextUtils.isEmpty(mz)) {
                        ToastUtils.showShort("请输入装货毛重")
                        return
                    }
                    if (TextUtils.isEmpty(jz)) {
                        ToastUtils.showShort("请输入装货净重")
                        return
                    }
                    zhjz = safeNum1(jz.toString().toDouble())
                    zhmz = safeNum1(mz.toString().toDouble())
                    zhTime = time.toString()
                    // The chooser result comes back through onActivityResult with REQUEST_CAMERA
                    // or REQUEST_ALBUM.
                    alertPhotoV2(this@WaybillDetailActivity, 1, REQUEST_CAMERA, REQUEST_ALBUM, 1)
                }
            })
        wayArriveDialog = CommonDialog(
            this@WaybillDetailActivity,
            resources.getString(R.string.arrive_confirm),
            null,
            View.OnClickListener {
                confirmDelivery()
                wayArriveDialog?.dismiss()
            },
            View.OnClickListener { wayArriveDialog?.dismiss() },
            null,
            null
        )

        wayunLoadDialog = CustomEditDialog(
            this@WaybillDetailActivity,
            "xh",
            object :
                CustomEditDialog.EditDialogListener {
                override fun onCancel(view: View?) {
                    wayunLoadDialog?.dismiss()
                }

                override fun onConfirm(view: View?, time: String?, mz: String?, jz: String?) {
                    if (TextUtils.isEmpty(mz)) {
                        ToastUtils.showShort("请输入卸货毛重")
                        return
                    }
                    if (TextUtils.isEmpty(jz)) {
                        ToastUtils.showShort("请输入卸货净重")
                        return
                    }
                    // Stored for createTransportOrderAttachment, which sends them as the unloading
                    // gross and net weights once the photo is attached.
                    xhjz = safeNum1(jz.toString().toDouble())
                    xhmz = safeNum1(mz.toString().toDouble())
                    xhTime = time.toString()

                    alertPhotoV2(this@WaybillDetailActivity, 1, REQUEST_CAMERA, REQUEST_ALBUM, 1)
                }
            })
    }

    //装货到场的操作
    fun wayLoadingSignTime() {
        // Sends the sign-in with the last stored coordinates and the current time. Success reloads
        // the detail; failure toasts the exception text.
        val arrivalModel: ArrivalModel = ArrivalModel()
        arrivalModel.latitude = mCurrentLat
        arrivalModel.longitude = mCurrentLon
        arrivalModel.id = waybillNo
        arrivalModel.operateTime = getNowTime()
        Biz.arrivalAndSignIn(this,
            arrivalModel,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@WaybillDetailActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    doOrderDetails(waybillNo)
                    ToastUtils.showShort("签到成功")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.showShort(e.toString())
                }
            })
    }

    //接受运单
    fun acceptWaybill() {
        // Accepting sends only the id and the time, no coordinates.
        val arrivalModel: ArrivalModel = ArrivalModel()
        arrivalModel.id = waybillNo
        arrivalModel.operateTime = getNowTime()
        Biz.acceptWaybill(
            this, arrivalModel,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@WaybillDetailActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    doOrderDetails(waybillNo)
                    ToastUtils.showShort("接单成功")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.showShort("接单失败")
                }

            }
        )
    }

    fun confirmDelivery() {
        // Delivery carries the last stored position. Success reloads the detail, and failure shows
        // a generic toast.
        val arrivalModel: ArrivalModel = ArrivalModel()
        arrivalModel.id = waybillNo
        arrivalModel.latitude = mCurrentLat
        arrivalModel.longitude = mCurrentLon
        arrivalModel.operateTime = getNowTime()
        Biz.confirmDelivery(
            this,
            arrivalModel,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@WaybillDetailActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    doOrderDetails(waybillNo)
                    ToastUtils.showShort("操作成功")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.showShort("操作失败")
                }
            })
    }

    //提货装运
    fun pickUpAndShipment(shipmentModel: ShipmentModel) {
        // After a successful shipment the detail reloads. Tracking starts only when
        // shippingLigtInfo is empty and jtbSdkHadAuth is 1, and the start is then reported through
        // createSdkLog with the order number.
        Biz.pickUpAndShipment(this, shipmentModel, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@WaybillDetailActivity
                set(value) {}

            override fun onResultData(t: String?) {
                doOrderDetails(waybillNo)
                //开始运输
                if(shippingLigtInfo.size==0&&jtbSdkHadAuth==1){
                    locationOpenApiStart(
                        this@WaybillDetailActivity,
                        waybillDetailInfo.carrierDriverName,
                        waybillDetailInfo.licensePlateNo,
                        initShippingInfo()
                    )
                    createSdkLog("transportStart","开始运输",waybillDetailInfo.transportOrderNo)
                }

            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

        })
    }

    //卸货完成
    fun finishUnloading(unloadModel: UnloadModel) {
        // Tracking stops only when jtbSdkHadAuth is 1 and the first tracked entry carries this
        // order's number. For example, a tracked entry for another order leaves tracking running
        // and sends no log.
        Biz.finishUnloading(this, unloadModel, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@WaybillDetailActivity
                set(value) {}

            override fun onResultData(t: String?) {
                doOrderDetails(waybillNo)
                //完成运输
                if(shippingLigtInfo.isNotEmpty() && jtbSdkHadAuth==1&&shippingLigtInfo[0].shippingNoteNumber==waybillDetailInfo.transportOrderNo){
                    locationOpenApiStop(
                        this@WaybillDetailActivity,
                        waybillDetailInfo.carrierDriverName,
                        waybillDetailInfo.licensePlateNo,
                        initShippingInfo()
                    )
                    createSdkLog("transportComplete","运输完成",waybillDetailInfo.transportOrderNo)
                }

            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }

        })
    }

    //上传磅单
    fun createTransportOrderAttachment(attachmentModel: AttachmentModel) {
        // Second stage after the upload. On success it sends the step request matching
        // waybillStatus, using the values stored by the dialog and the last fix, and closes that
        // dialog. For any other status only the success toast appears.
        Biz.createTransportOrderAttachment(
            this,
            attachmentModel,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@WaybillDetailActivity
                    set(value) {}

                override fun onResultData(t: String?) {
                    if (waybillStatus == "待装运") {
                        val shipmentModel: ShipmentModel = ShipmentModel()
                        shipmentModel.id = waybillNo
                        shipmentModel.operateTime = getNowTime()
                        shipmentModel.grossWeightOfLoading = zhmz
                        shipmentModel.netWeightOfLoading = zhjz
                        shipmentModel.latitude = mCurrentLat
                        shipmentModel.longitude = mCurrentLon
                        pickUpAndShipment(shipmentModel)
                        wayZhDialog?.dismiss()
                    }
                    if (waybillStatus == "已送达") {
                        val unloadModel: UnloadModel = UnloadModel()
                        unloadModel.id = waybillNo
                        unloadModel.operateTime = getNowTime()
                        unloadModel.grossWeightOfUnLoading = xhmz
                        unloadModel.netWeightOfUnLoading = xhjz
                        unloadModel.latitude = mCurrentLat
                        unloadModel.longitude = mCurrentLon
                        finishUnloading(unloadModel)
                        wayunLoadDialog?.dismiss()
                    }
                    ToastUtils.showShort("上传成功")
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.showShort("上传失败")
                }

            })
    }

    //时间
    fun getNowTime(): String {
        // Formats the current moment in the device's default time zone as year-month-day
        // hour:minute:second. This is the shape every operateTime field receives.
        val time = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val d1 = Date(time)
        val t1 = format.format(d1)
        return t1
    }

    /**
     * 相机或相册跳转回来 得到图片
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick is ignored. The camera URI is read from a nested bundle, while the
        // album result is handed whole to doTiny.
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        var uri: Uri? = data?.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)?.getParcelable(RouterConstant.CAMERA_URI)
        //拍照
        if (requestCode == REQUEST_CAMERA) {
            doTinyPhote(uri, REQUEST_CAMERA)
        } else if (requestCode == REQUEST_ALBUM) {
            //相册
            doTiny(data, REQUEST_ALBUM)

            Log.e(TAG, "onActivityResult: ${data}")


        }
    }

    /**
     * 压缩，拍照的照片
     */
    fun doTinyPhote(uri: Uri?, requestCode: Int) {
        // A missing camera URI ends the flow without a message, and so does a compression that
        // yields no output file.
        uri ?: return
        Tiny.getInstance().source(uri).asFile().compress { isSuccess, bitmap, outfile, t ->
            if (outfile != null) {
                doUpload(outfile, requestCode)
            }
        }
    }

    /**
     * 上传文件
     */
    fun doUpload(str: String, requestCode: Int) {
        // Wraps the compressed file as one multipart part named "file" and uploads it. The
        // returned path is then recorded as an attachment typed by waybillStatus:
        // "PICKUP_POUNDS_LIST" for "待装运", "UNLOAD_POUNDS_LIST" for "已送达", and nothing for other
        // statuses. requestCode is not read.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)

        val file = File(str)
        val imageBody = RequestBody.create(("multipart/form-data").toMediaTypeOrNull(), file)
        // The body is built only to take out its first and only part, which is what the upload
        // call accepts.
        val part = builder.addFormDataPart("file",file.name, imageBody)
                .build()
                .part(0)
        Biz.upload(part, this, object : KhaosResponseSubscriber<FileModel>() {
            override var baseActivity: BaseActivity?
                get() = this@WaybillDetailActivity
                set(value) {}

            override fun onResultData(t: FileModel?) {
                val attachmentModel: AttachmentModel = AttachmentModel()
                attachmentModel.absoluteLocation = t?.filePath.toString()
                attachmentModel.transportOrderId = waybillNo
                if (waybillStatus == "待装运") {
                    attachmentModel.title = "提货磅单"
                    attachmentModel.type = "PICKUP_POUNDS_LIST"
                    createTransportOrderAttachment(attachmentModel)
                }
                if (waybillStatus == "已送达") {
                    attachmentModel.title = "卸货磅单"
                    attachmentModel.type = "UNLOAD_POUNDS_LIST"
                    createTransportOrderAttachment(attachmentModel)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showLong("上传图片失败,请重新上传")
            }
        })
    }

    fun doTiny(data: Intent?, requestCode: Int) {
        // Returns at once when no intent came back. Otherwise Matisse parses the selection from
        // it.
        data ?: return
        // 获取返回的图片列表
        val uriList = Matisse.obtainResult(data)
        // 压缩第一张图片后上传
        Tiny.getInstance()
            .source(uriList[0])
            .asFile()
            .compress { isSuccess, bitmap, outfile, t ->
                LogUtils.e(TAG, outfile)
                if (outfile != null) {
                    doUpload(outfile, requestCode)
                }
            }
    }


    /**
     * Each fix updates the stored position and the cached latitude and longitude. It then shows
     * the position on the map, routes from here to enNode, centres at zoom 12 and stops the
     * client, so each start yields a single fix.
     */
    inner class WayLocationListener : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation) {
            if (mMapView == null) return
            mCurrentLat = location.latitude;
            mCurrentLon = location.longitude;
            latitude = mCurrentLat
            longitude = mCurrentLon

            mCurrentAccracy = location.radius;
            // 构造定位数据
            myLocationData =
                MyLocationData.Builder().accuracy(location.radius)
                    .direction(mCurrentDirection.toFloat())
                    .latitude(location.latitude)
                    .longitude(location.longitude).build()

            mBaiduMap.setMyLocationData(myLocationData)
            mBaiduMap.setMyLocationData(myLocationData)
            val latLng: LatLng = LatLng(location.latitude, location.longitude)
            // 以当前位置为起点规划驾车路线
            val stNode: PlanNode = PlanNode.withLocation(latLng)

            // enNode is always set by this point, because this listener is only registered through
            // initMapView, which doOrderDetails calls after assigning enNode.
            mSearch.drivingSearch(routePlanoption.from(stNode).to(enNode))

            val builder: MapStatus.Builder = MapStatus.Builder()

            builder.target(latLng).zoom(12.0f)
            //开始移动
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

            //移动位置关闭定位
            mLocationClient.stop()


        }
    }

    /**
     * Recreates the route search and the location client on every call, first destroying the old
     * search and stopping the old client so reloads do not leave earlier instances running. The
     * route listener and zoom 10 are applied before the location request starts.
     */
    fun initMapView() {
        mMapView = findViewById<View>(R.id.carrier_detail_bmapView) as MapView
        //获取地图控制器
        mBaiduMap = mMapView.map;
        //开启定位图层
        mBaiduMap?.isMyLocationEnabled = true
        //路线规划
        if (::mSearch.isInitialized) mSearch.destroy()
        mSearch = RoutePlanSearch.newInstance()
        mSearch.setOnGetRoutePlanResultListener(listener)
        var builder = MapStatus.Builder()
        builder.zoom(10f)
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        if (::mLocationClient.isInitialized) mLocationClient.stop()
        mLocationClient = LocationClient(this)

        //设置默认定位方式
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL
        initLocation();
    }

    override fun onDestroy() {
        // Releases the client and the search only if a load ever created them.
        if (::mLocationClient.isInitialized) mLocationClient.stop()
        if (::mSearch.isInitialized) mSearch.destroy()
        super.onDestroy()
    }

    /**
     * Only driving results are handled. The other callbacks stay empty because drivingSearch is
     * the only search issued.
     */
    var listener: OnGetRoutePlanResultListener = object : OnGetRoutePlanResultListener {
        override fun onGetWalkingRouteResult(walkingRouteResult: WalkingRouteResult) {}
        override fun onGetTransitRouteResult(transitRouteResult: TransitRouteResult) {}
        override fun onGetMassTransitRouteResult(massTransitRouteResult: MassTransitRouteResult) {}
        override fun onGetDrivingRouteResult(drivingRouteResult: DrivingRouteResult) {

            val overlay = DrivingRouteOverlay(mBaiduMap)


            // Draws the first route plan when any exist; an empty or missing result leaves the map
            // unchanged.
            if (drivingRouteResult.routeLines != null
                && drivingRouteResult.routeLines.size > 0
            ) {
                overlay.setData(drivingRouteResult.routeLines[0]) //设置一条驾车路线方案为路线数据
                overlay.addToMap() //将所有overlay添加到地图上


            }
        }

        override fun onGetIndoorRouteResult(indoorRouteResult: IndoorRouteResult) {}
        override fun onGetBikingRouteResult(bikingRouteResult: BikingRouteResult) {}


    }


    /**
     * Builds the one-element shipment description passed to locationOpenApiStart and
     * locationOpenApiStop. It is filled from waybillDetailInfo: order number, district codes,
     * start and end coordinates, and address texts joined from province down to detail.
     */
    fun initShippingInfo(): Array<ShippingNoteInfo> {
        val shinfo: ShippingNoteInfo = ShippingNoteInfo()
        shinfo.shippingNoteNumber = waybillDetailInfo.transportOrderNo
        shinfo.serialNumber="0000"
        shinfo.startCountrySubdivisionCode=waybillDetailInfo.fromDistrictCode
        shinfo.endCountrySubdivisionCode=waybillDetailInfo.toDistrictCode
        shinfo.startLongitude= waybillDetailInfo.originPointLon
        shinfo.startLatitude=waybillDetailInfo.originPointLat
        shinfo.endLongitude=waybillDetailInfo.destinationPointLon
        shinfo.endLatitude=waybillDetailInfo.destinationPointLat
        shinfo.startLocationText= waybillDetailInfo.fromProvinceName+waybillDetailInfo.fromCityName+waybillDetailInfo.fromDistrictName+waybillDetailInfo.fromDetailAddress
        shinfo.endLocationText= waybillDetailInfo.toProvinceName+waybillDetailInfo.toCityName+waybillDetailInfo.toDistrictName+waybillDetailInfo.toDetailAddress

        return arrayOf(shinfo)
    }


    //上传日志
    fun createSdkLog(actionCode:String,actionName:String,bizNo:String){
        // Reports a tracking event with the last stored coordinates. Success is ignored, and only
        // a failure shows a toast.
        val sdkLogModel= JTBSdkLogModel()
        sdkLogModel.actionCode=actionCode
        sdkLogModel.actionName=actionName
        sdkLogModel.lat=mCurrentLat
        sdkLogModel.lng=mCurrentLon
        sdkLogModel.bizNo=bizNo
        Biz.createSdkLog(sdkLogModel,
            this,
            object : KhaosResponseSubscriber<String>() {
                override var baseActivity: BaseActivity?
                    get() = this@WaybillDetailActivity
                    set(value) {}

                override fun onResultData(t: String?) {

                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    ToastUtils.showShort("网络错误")
                }

            })
    }
}
