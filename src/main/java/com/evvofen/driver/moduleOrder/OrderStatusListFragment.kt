/*
 * Shows one tab of the driver's transport orders as a paged, pull-to-refresh list and moves each
 * order through its status steps from buttons on the list items. onCreate picks a status filter
 * from the TYPE argument and fires the first query, and doWaybillList appends each page to
 * waybillList, which the adapter renders. Button taps open confirm or weight dialogs whose
 * handlers call Biz endpoints; weight steps chain photo, compression, upload, attachment, then the
 * pickup or unload request. Shared fields such as waybillItem, waybillId, orderNo and uploadType
 * carry the tapped order from the tap through the dialog to the network callbacks, and a Baidu
 * LocationClient keeps mCurrentLat/mCurrentLon for those requests.
 */
package com.evvofen.driver.moduleOrder

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseFragment
import com.evvofen.commonlibrary.eventbus.EventMessage
import com.evvofen.commonlibrary.eventbus.bus
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.shippingLigtInfo
import com.evvofen.driver.cache.jtbSdkHadAuth
import com.evvofen.driver.cache.latitude
import com.evvofen.driver.cache.longitude
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moduleMine.model.JTBSdkLogModel
import com.evvofen.driver.moduleOrder.model.FileModel
import com.evvofen.driver.moudleWorkbench.adapter.DriverCarrierWaybillListAdapter
import com.evvofen.driver.moudleWorkbench.model.ArrivalModel
import com.evvofen.driver.moudleWorkbench.model.AttachmentModel
import com.evvofen.driver.moudleWorkbench.model.CarrierScreenModel
import com.evvofen.driver.moudleWorkbench.model.OrignAddressModel
import com.evvofen.driver.moudleWorkbench.model.ShipmentModel
import com.evvofen.driver.moudleWorkbench.model.TransportOrderListReqModel
import com.evvofen.driver.moudleWorkbench.model.UnloadModel
import com.evvofen.driver.moudleWorkbench.model.WaybillItemModel
import com.evvofen.driver.moudleWorkbench.model.WaybillListResModel
import com.evvofen.driver.routers.RouterConstant
import com.evvofen.driver.routers.routers
import com.evvofen.driver.service.LocationService
import com.evvofen.driver.utils.alertPhotoV2
import com.evvofen.driver.utils.permissionFailure
import com.evvofen.driver.utils.safeNum1
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.utils.locationOpenApiStart
import com.evvofen.driver.utils.locationOpenApiStop
import com.evvofen.driver.widget.CommonDialog
import com.evvofen.driver.widget.CustomEditDialog
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.evvofen.driver.widget.WrapContentLinearLayoutManager
import com.evvofen.driver.worker.WorkerHelper
import com.hdgq.locationlib.entity.ShippingNoteInfo
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.trello.rxlifecycle2.LifecycleProvider
import com.zhihu.matisse.Matisse
import com.zxy.tiny.Tiny

import io.reactivex.functions.Consumer

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Arguments must come from newInstance: onCreate casts the TYPE entry to Int and throws when it is
 * missing.
 */
class OrderStatusListFragment : BaseFragment() {

    lateinit var smartRl: SmartRefreshLayout
    lateinit var rv: RecyclerView
    lateinit var image_ma: ImageView
    lateinit var waybill_rv: RecyclerView
    lateinit var waybillListAdapter: DriverCarrierWaybillListAdapter
    lateinit var loadingLayout: LoadingLayout
    lateinit var rxPermission: RxPermissions
    /**
     * Built on first read only, and it casts activity to Context, so it must not be read before
     * the fragment is attached.
     */
    val serviceIntent by lazy {
        Intent(activity as Context, LocationService::class.java)
    }

    /**
     * Stays -1 until onCreate reads the argument. 0 selects the in-progress status codes, 1 the
     * finished ones, and any other value gives an empty status list.
     */
    var type = -1
    /**
     * This same list instance backs the adapter. It is cleared and appended in place and then
     * followed by notifyDataSetChanged, so it must never be reassigned.
     */
    val waybillList: MutableList<WaybillItemModel> = mutableListOf()
    /**
     * This is the 1-based page number sent with each query. Every path that clears waybillList
     * resets it to 1, and only load-more increments it.
     */
    var page = 1
    /**
     * Set by doWaybillList. While it is true, load-more stops with the no-more-data footer instead
     * of requesting another page.
     */
    var last = false
    /**
     * Sent as the status filter of every list query. onCreate and doOrderList replace it.
     */
    var wayStatus: MutableList<String> = mutableListOf()
    /**
     * Set only on the non-"TYPE_TAG_CY" button path, just before loadDialog or unLoadDialog opens,
     * and read by those dialogs' confirm handlers.
     */
    var orderNo = ""
    var orderId = 0L
    /**
     * Payload posted to "OrderFragment" after a successful unloading sign-in.
     */
    val COMPLETE = 1
    /**
     * A single request object is reused for every query. Region, order-number, driver and date
     * filters set in onReceive stay in place across refreshes until they are overwritten.
     */
    var waybillListModelReq = TransportOrderListReqModel()
    var loadDialog: CommonDialog? = null
    var unLoadDialog: CommonDialog? = null
    var waySignDialog: CommonDialog? = null
    var wayZhDialog: CustomEditDialog? = null
    var wayunLoadDialog: CustomEditDialog? = null
    var wayArriveDialog: CommonDialog? = null
    /**
     * Read by initShippingInfoCH and by the tracking start/stop callbacks. Reading it before its
     * first assignment throws UninitializedPropertyAccessException.
     */
    lateinit var waybillItem: WaybillItemModel
    /**
     * orderId converted to Int on a "TYPE_TAG_CY" button tap. It is the id sent by every CY step
     * request and by the attachment.
     */
    var waybillId = 0

    /**
     * Updated by WayLocationListener. Until the first fix arrives these stay 0.0, so step requests
     * made before then send 0.0 coordinates.
     */
    var mCurrentLat: Double = 0.0
    var mCurrentLon: Double = 0.0
    var mCurrentAccracy: Float = 0f
    /**
     * Created and started in initLocation, and started again on each CY button tap. The listener
     * stops it after every fix, so each start yields one update.
     */
    lateinit var mLocationClient: LocationClient

    companion object {
        val TYPE = "TYPE"

        /**
         * Stores type under TYPE so onCreate can pick the status filter.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = OrderStatusListFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Casting a null argument to Int throws, so a fragment created without newInstance crashes
        // here.
        type = arguments?.get(TYPE) as Int
        // The !! throws if the fragment has no activity yet. The RxPermissions instance is bound
        // to the host activity.
        rxPermission = getActivity()?.let { RxPermissions(it) }!!
        // Example: type 0 sends the six in-progress codes, from "LOAD_SHIPPED" through
        // "DELIVERED", as the filter of the first query.
        this.wayStatus = when (type) {
            0 -> mutableListOf("LOAD_SHIPPED", "NOT_PRESENT", "PENDING_SHIPPING", "PENDING_ORDER", "IN_TRANSIT", "DELIVERED")
            1 -> mutableListOf("CANCELED", "MANUAL_COMPLETION", "SIGNED", "COMPLETED", "UNLOADED", "CANCELLED")
            else -> arrayListOf()
        }
        // The first query starts before onCreateView. Its callbacks use loadingLayout and
        // waybillListAdapter, which initView assigns.
        doWaybillList()
    }

    override fun onStart() {
        super.onStart()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent means layout params from the container are not applied to
        // the root view.
        val view = inflater.inflate(R.layout.fragment_order_list, null)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        // Dialogs are built before location starts. Their handlers read the shared fields when
        // clicked, not when built.
        initDialog()
        initLocation()
        smartRl = view.findViewById(R.id.smartRl)
        rv = view.findViewById(R.id.rv)
        waybill_rv = view.findViewById(R.id.waybill_rv)

        image_ma = view.findViewById(R.id.image_ma)

        smartRl.setRefreshHeader(ClassicsHeader(activity as Context))
        smartRl.setRefreshFooter(ClassicsFooter(activity as Context))

        loadingLayout = view.findViewById(R.id.driver_waybill_loading_layout)
        // Retry hides the error view and triggers autoRefresh, which runs the refresh listener
        // below and therefore refresh().
        loadingLayout.setRetryListener {
            loadingLayout.showContent()
            smartRl.autoRefresh()
        }
        // finishRefresh runs right after the request is sent, so the header closes without waiting
        // for the network result.
        smartRl.setOnRefreshListener { refreshLayout ->
            refresh()
            refreshLayout.finishRefresh()
        }
        // Example: with page 1 shown and last false, pulling up sets page to 2 and appends that
        // page's records. Once last is true, only the no-more-data footer is shown.
        smartRl.setOnLoadMoreListener {
            if (!last) {
                page++
                doWaybillList()
                it.finishLoadMore()
            } else {
                it.finishLoadMoreWithNoMoreData()
            }
        }

        val wmlayoutManager = WrapContentLinearLayoutManager(context)
        wmlayoutManager.orientation = LinearLayoutManager.VERTICAL
        waybill_rv.layoutManager = wmlayoutManager

        waybillListAdapter = DriverCarrierWaybillListAdapter(R.layout.fragment_carrier_order_item, waybillList, activity as Context)
        waybill_rv.adapter = waybillListAdapter
        // The size check drops clicks on positions that no longer exist after the list was cleared
        // for a reload.
        waybillListAdapter.setOnItemClickListener { _, _, position ->
            if (waybillList.size > position) {
                // A CY order that is "NOT_PAID", with fees collected when the order is taken and
                // either a deposit or information fee due, goes to the fee payment screen. Every
                // other CY order opens its detail. Example: NOT_PAID, collectFeesWhenTakeOrder 1,
                // needDeposit 0, needInformationFees 1 leads to the payment screen.
                if (waybillList[position].orderTypeTag == "TYPE_TAG_CY") {
                    if (waybillList[position].extFeesPaymentStatusCode == "NOT_PAID") {
                        if (waybillList[position].collectFeesWhenTakeOrder == 1) {
                            if (waybillList[position].needDeposit == 1) {
                                routers.toPayCarrierInfoFeeActivity(activity as Context,waybillList[position].orderId.toInt())
                                return@setOnItemClickListener
                            } else if (waybillList[position].needInformationFees == 1) {
                                routers.toPayCarrierInfoFeeActivity(activity as Context, waybillList[position].orderId.toInt())
                                return@setOnItemClickListener
                            }
                        }

                    }
                    // The third argument is true only for a "DRIVER" user type. A null userInfo
                    // gives false.
                    routers.toWaybillDetailActivity(activity as Context, waybillList[position].orderId, userInfo?.userType=="DRIVER")

                }else{
                    // Orders that are not CY open the order detail screen, keyed by orderNo.
                    val bundle = Bundle()
                    bundle.putString(RouterConstant.ORDER_NO, ""+ waybillList[position].orderNo)
                    routers.toOrderDetailActivity(activity as Context, bundle)
                }
            }
        }
        waybillListAdapter.setOnConfirmListener(object : DriverCarrierWaybillListAdapter.OnBtnConfirmListener {
            override fun onBtnConfirmClick(view: View?, data: WaybillItemModel, orderStatus: String, position: Int) {
                if (data.orderTypeTag == "TYPE_TAG_CY") {
                    // The tapped order and its id are captured before any dialog opens, so later
                    // callbacks act on this order.
                    waybillItem = waybillList.get(position)
                    // Restarts location so a fresh fix can arrive before the step request. The
                    // listener stops the client again after one fix.
                    mLocationClient.start()
                    waybillId = data.orderId.toInt()
                    // Same payment gate as the item click. When it redirects, the return skips all
                    // status handling below.
                    if (data.needInformationFees==1 || data.needDeposit == 1) {
                        if (data.extFeesPaymentStatusCode != null && data.extFeesPaymentStatusCode == "NOT_PAID") {
                            if (data.collectFeesWhenTakeOrder == 1) {
                                if (data.needDeposit == 1 || data.needInformationFees == 1) {
                                    routers.toPayCarrierInfoFeeActivity(activity as Context, waybillId)
                                    return
                                }
                            }
                        }

                    }
                    // Each status maps to one step. "PENDING_ORDER" accepts directly,
                    // "PENDING_SHIPPING" opens the loading-weight dialog, "NOT_PRESENT" the
                    // sign-in confirm, "IN_TRANSIT" the arrival confirm, and "DELIVERED" the
                    // unloading-weight dialog. Any other status does nothing.
                    when (orderStatus) {
                        "PENDING_ORDER" -> {
                            acceptWaybill()
                        }
                        "PENDING_SHIPPING" -> {
                            // uploadType decides which branch doUpload and
                            // createTransportOrderAttachment take after the photo comes back.
                            uploadType = 1
                            wayZhDialog?.show()
                        }
                        "NOT_PRESENT" -> {
                            // Sign-in is blocked with a centered toast when fees are unpaid, are
                            // collected later (collectFeesWhenTakeOrder 0) and a deposit or
                            // information fee is due. safeStr lets a null status be compared.
                            if (safeStr(data.extFeesPaymentStatusCode) == "NOT_PAID" && data.collectFeesWhenTakeOrder == 0
                                    && (data.needDeposit == 1 || data.needInformationFees == 1)) {
                                ToastUtils.make().setBgColor(resources.getColor(R.color.text_grey))
                                        .setTextColor(resources.getColor(R.color.white))
                                        .setGravity(Gravity.CENTER, 0, 0)
                                        .show("技术服务费还未支付!");
                            } else {
                                waySignDialog?.show()
                            }
                        }
                        "IN_TRANSIT" -> {
                            wayArriveDialog?.show()
                        }
                        "DELIVERED" -> {
                            uploadType = 2
                            wayunLoadDialog?.show()
                        }
                    }
                }else{
                    // Orders that are not CY need both location permissions before the load or
                    // unload confirm opens.
                    val permissions = arrayOf(
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    // RxPermissions emits one Boolean for the whole request, true only when every
                    // permission is granted.
                    rxPermission.request(*permissions)
                            .subscribe(Consumer { aBoolean: Boolean ->
                                LogUtils.e(TAG, "aBoolean:$aBoolean")
                                if (aBoolean) {
                                    //上车--收货   下车--送货
                                    if (waybillList.size > position) {
                                        orderNo = data.orderNo
                                        orderId = data.orderId
                                        // For loading, waybillItem is replaced only while
                                        // shippingLigtInfo is empty. For unloading, it is replaced
                                        // only while that list has entries. Otherwise the earlier
                                        // value stays.
                                        if (TextUtils.equals("LOAD_SHIPPED", orderStatus)) {
                                            //上车
                                            if (shippingLigtInfo.size == 0) {
                                                waybillItem = waybillList.get(position)
                                            }
                                            loadDialog?.show()
                                        } else if (TextUtils.equals("IN_TRANSIT", orderStatus)) {
                                            //下车
                                            if (shippingLigtInfo.size > 0) {
                                                waybillItem = waybillList.get(position)
                                            }
                                            unLoadDialog?.show()
                                        }
                                    }
                                } else {
                                    permissionFailure(activity as Context)
                                }
                            })
                }
            }

            // The mobile-number overload does nothing here.
            override fun onBtnConfirmClick(view: View?, mobile: String) {
            }

        })
    }

    fun initDialog() {
        unLoadDialog = CommonDialog(activity as Context
                , resources.getString(R.string.arrive_confirm), null, View.OnClickListener {
            // The sign-in request is sent, and orderNo is passed to WorkerHelper.cancelWork,
            // without waiting for the request's result.
            unloadingSignIn(orderNo)
            unLoadDialog?.dismiss()
            val application = activity.application
            WorkerHelper.cancelWork(application, orderNo)
        }, View.OnClickListener {
            unLoadDialog?.dismiss()
        }, null, null)


        loadDialog = CommonDialog(activity as Context
                , resources.getString(R.string.load_ship_confirm), null, View.OnClickListener {
            // Uses orderNo from the last non-CY button tap.
            loadingSignTime(orderNo)
            loadDialog?.dismiss()
        }, View.OnClickListener {
            loadDialog?.dismiss()
        }, null, null)

        waySignDialog = CommonDialog(activity as Context
                , resources.getString(R.string.load_sign_confirm), null, View.OnClickListener {
            wayLoadingSignTime()
            waySignDialog?.dismiss()
        }, View.OnClickListener {
            waySignDialog?.dismiss()
        }, null, null)

        // On confirm, the weights and time are stored and the photo picker opens. The dialog stays
        // open until the attachment request succeeds.
        wayZhDialog = CustomEditDialog(activity as Context, "zh", object : CustomEditDialog.EditDialogListener {
            override fun onCancel(view: View?) {
                wayZhDialog?.dismiss()
            }

            override fun onConfirm(view: View?, time: String?, mz: String?, jz: String?) {
                // Both values must parse as Double. An empty or non-numeric entry shows a toast
                // and leaves the dialog open. mz is stored in zhmz and jz in zhjz.
                if (TextUtils.isEmpty(mz) || mz.toString().toDoubleOrNull() == null) {
                    ToastUtils.showShort("请输入装货毛重")
                    return
                }
                if (TextUtils.isEmpty(jz) || jz.toString().toDoubleOrNull() == null) {
                    ToastUtils.showShort("请输入装货净重")
                    return
                }
                this@OrderStatusListFragment.zhjz = safeNum1(jz.toString().toDouble())
                this@OrderStatusListFragment.zhmz = safeNum1(mz.toString().toDouble())
                this@OrderStatusListFragment.zhTime = time.toString()
                // The picked photo does not come back through onActivityResult. onReceive gets it
                // from "MainActivity" with REQUEST_CAMERA or REQUEST_ALBUM as the request code.
                alertPhotoV2(activity as Activity, 1, REQUEST_CAMERA, REQUEST_ALBUM, 1)
            }
        })

        wayArriveDialog = CommonDialog(activity as Context
                , resources.getString(R.string.arrive_confirm), null, View.OnClickListener {
            confirmDelivery()
            wayArriveDialog?.dismiss()
        }, View.OnClickListener {
            wayArriveDialog?.dismiss()
        }, null, null)

        wayunLoadDialog = CustomEditDialog(activity as Context, "xh", object : CustomEditDialog.EditDialogListener {
            override fun onCancel(view: View?) {
                wayunLoadDialog?.dismiss()
            }

            // Mirrors the dialog above for the unloading step, filling xhmz, xhjz and xhTime.
            override fun onConfirm(view: View?, time: String?, mz: String?, jz: String?) {
                if (TextUtils.isEmpty(mz) || mz.toString().toDoubleOrNull() == null) {
                    ToastUtils.showShort("请输入卸货毛重")
                    return
                }
                if (TextUtils.isEmpty(jz) || jz.toString().toDoubleOrNull() == null) {
                    ToastUtils.showShort("请输入卸货净重")
                    return
                }
                this@OrderStatusListFragment.xhjz = safeNum1(jz.toString().toDouble())
                this@OrderStatusListFragment.xhmz = safeNum1(mz.toString().toDouble())
                this@OrderStatusListFragment.xhTime = time.toString()
                alertPhotoV2(activity as Activity, 1, REQUEST_CAMERA, REQUEST_ALBUM, 1)
                return
            }
        })

    }

    /**
     * On success, starts location tracking when no shipment is tracked yet and jtbSdkHadAuth is 1,
     * logs that start, then reloads. Errors get only the default subscriber handling.
     */
    fun loadingSignTime(orderNo: String) {
        Biz.loadingSignTimeV3(orderNo, activity as LifecycleProvider<*>, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderStatusListFragment.activity
                set(value) {}

            open override fun onError(e: Throwable) {
                super.onError(e)

            }

            open override fun onResultData(t: String?) {
                // Tracking starts only while shippingLigtInfo is empty, and it uses the current
                // waybillItem as the shipment.
                if (shippingLigtInfo.size == 0 && jtbSdkHadAuth == 1) {
                    locationOpenApiStart(this@OrderStatusListFragment.activity as Context, waybillItem.driverName
                            , waybillItem.carNo
                            , initShippingInfoCH()
                    )
                    createSdkLog("transportStart", "开始运输", waybillItem.orderNo)
                }
                // The list reloads whether or not tracking started.
                refresh()
            }
        })

    }

    /**
     * Sends waybillId, the latest fix and the current time. On success the list reloads from page
     * 1.
     */
    fun wayLoadingSignTime() {
        val arrivalModel = ArrivalModel()
        arrivalModel.id = waybillId
        arrivalModel.latitude = mCurrentLat
        arrivalModel.longitude = mCurrentLon
        arrivalModel.operateTime = getNowTime()
        Biz.arrivalAndSignIn(activity as LifecycleProvider<*>, arrivalModel, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderStatusListFragment.activity
                set(value) {}

            open override fun onError(e: Throwable) {
                super.onError(e)
                // The toast shows the exception's text.
                ToastUtils.showShort(e.toString())
            }

            open override fun onResultData(t: String?) {
                // page is reset and the list cleared first, so the reload replaces the shown
                // records instead of appending to them. Unlike refresh(), list touches stay
                // enabled.
                page = 1
                waybillList.clear()
                doWaybillList()
                ToastUtils.showShort("签到成功")
            }
        })

    }

    /**
     * Acceptance sends only the id and the time, with no coordinates.
     */
    fun acceptWaybill() {
        val arrivalModel = ArrivalModel()
        arrivalModel.id = waybillId
        arrivalModel.operateTime = getNowTime()
        Biz.acceptWaybill(activity as LifecycleProvider<*>, arrivalModel, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderStatusListFragment.activity
                set(value) {}

            open override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showShort("接单失败")
            }

            open override fun onResultData(t: String?) {
                page = 1
                waybillList.clear()
                doWaybillList()
                ToastUtils.showShort("接单成功")
            }
        })
    }

    /**
     * Arrival confirmation sends the id, the latest fix and the time.
     */
    fun confirmDelivery() {
        val arrivalModel = ArrivalModel()
        arrivalModel.id = waybillId
        arrivalModel.latitude = mCurrentLat
        arrivalModel.longitude = mCurrentLon
        arrivalModel.operateTime = getNowTime()
        Biz.confirmDelivery(activity as LifecycleProvider<*>, arrivalModel, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderStatusListFragment.activity
                set(value) {}

            open override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showShort("操作失败")
            }

            open override fun onResultData(t: String?) {
                page = 1
                waybillList.clear()
                doWaybillList()
                ToastUtils.showShort("操作成功")
            }
        })
    }

    /**
     * Final request of the loading-weight flow. On success it reloads, then starts tracking under
     * the same conditions as loadingSignTime.
     */
    fun pickUpAndShipment(shipmentModel: ShipmentModel) {
        Biz.pickUpAndShipment(activity as LifecycleProvider<*>, shipmentModel, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderStatusListFragment.activity
                set(value) {}

            open override fun onError(e: Throwable) {
                super.onError(e)
            }

            open override fun onResultData(t: String?) {
                page = 1
                waybillList.clear()
                doWaybillList()
                if (shippingLigtInfo.size == 0 && jtbSdkHadAuth == 1) {
                    locationOpenApiStart(this@OrderStatusListFragment.activity as Context, waybillItem.driverName
                            , waybillItem.carNo
                            , initShippingInfoCH()
                    )
                    createSdkLog("transportStart", "开始运输", waybillItem.orderNo)
                }
            }
        })
    }

    /**
     * Final request of the unloading-weight flow. On success it reloads and stops tracking.
     */
    fun finishUnloading(unloadModel: UnloadModel) {
        Biz.finishUnloading(activity as LifecycleProvider<*>, unloadModel, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderStatusListFragment.activity
                set(value) {}

            open override fun onError(e: Throwable) {
                super.onError(e)
            }

            open override fun onResultData(t: String?) {
                page = 1
                waybillList.clear()
                doWaybillList()
                // Tracking stops only when the first tracked shipping note number equals
                // waybillItem.orderNo. Example: tracking order A and finishing order B leaves
                // tracking running.
                if (shippingLigtInfo.size > 0 && jtbSdkHadAuth == 1 && shippingLigtInfo.get(0).getShippingNoteNumber() == waybillItem.orderNo) {
                    locationOpenApiStop(this@OrderStatusListFragment.activity as Context, waybillItem.driverName
                            , waybillItem.carNo
                            , initShippingInfoCH()
                    )
                    createSdkLog("transportComplete", "运输完成", waybillItem.orderNo)
                }
            }
        })
    }

    /**
     * Second step after the photo upload. uploadType 1 sends pickup with the zh weights, and 2
     * sends unload with the xh weights. Because the weight dialog is dismissed only here, a failed
     * upload leaves it open for another try.
     */
    fun createTransportOrderAttachment(attachmentModel: AttachmentModel) {
        Biz.createTransportOrderAttachment(activity as LifecycleProvider<*>, attachmentModel, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderStatusListFragment.activity
                set(value) {}

            open override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showShort("上传失败")
            }

            open override fun onResultData(t: String?) {
                if (uploadType == 1) {
                    val shipmentModel = ShipmentModel()
                    shipmentModel.id = waybillId
                    shipmentModel.operateTime = getNowTime()
                    shipmentModel.grossWeightOfLoading = zhmz
                    shipmentModel.netWeightOfLoading = zhjz
                    shipmentModel.latitude = mCurrentLat
                    shipmentModel.longitude = mCurrentLon
                    pickUpAndShipment(shipmentModel)
                    wayZhDialog?.dismiss()
                }
                if (uploadType == 2) {
                    val unloadModel = UnloadModel()
                    unloadModel.id = waybillId
                    unloadModel.operateTime = getNowTime()
                    unloadModel.grossWeightOfUnLoading = xhmz
                    unloadModel.netWeightOfUnLoading = xhjz
                    unloadModel.latitude = mCurrentLat
                    unloadModel.longitude = mCurrentLon
                    finishUnloading(unloadModel)
                    wayunLoadDialog?.dismiss()
                }
                // Shown as soon as the attachment succeeds, before the follow-up pickup or unload
                // request has finished.
                ToastUtils.showShort("上传成功")
            }
        })

    }


    /**
     * This path does not reload the list itself. It posts two bus events so the receivers named
     * "OrderFragment" and "GoodsFragment" can react. Errors get the default handling.
     */
    fun unloadingSignIn(orderNo: String) {
        Biz.unloadingSignInV3(orderNo, activity as LifecycleProvider<*>, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderStatusListFragment.activity
                set(value) {}

            open override fun onResultData(t: String?) {
                if (shippingLigtInfo.size > 0 && jtbSdkHadAuth == 1 && shippingLigtInfo.get(0).getShippingNoteNumber() == waybillItem.orderNo) {
                    locationOpenApiStop(this@OrderStatusListFragment.activity as Context, waybillItem.driverName
                            , waybillItem.carNo
                            , initShippingInfoCH()
                    )
                    createSdkLog("transportComplete", "运输完成", waybillItem.orderNo)
                }

                // The sender is this class's simple name. COMPLETE is the payload.
                bus.post(EventMessage(this@OrderStatusListFragment.javaClass.simpleName, "OrderFragment", COMPLETE))
                bus.post(EventMessage(this@OrderStatusListFragment.javaClass.simpleName, "GoodsFragment", "refresh"))
            }
        })
    }

    /**
     * Dispatches on the sender name and casts t to the type that sender posts. A payload of
     * another type throws ClassCastException.
     */
    override fun <T> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        when (from) {
            "PayActivity" -> {
                refresh()
            }
            "OrderDetailActivity" -> {
                refresh()
            }
            "MSG_CONTRACTS_SIGN" -> {
                refresh()
            }
            "MSG_OFFER_SUCCESS" -> {
                refresh()
            }
            "ConfirmationCollection_SUCCESS", "ConfirmOrderAcceptanceActivity", "UploadTicketsActivity" -> {
                refresh()
            }
            "OrderFragment" -> {
                // A "zh" address sets the loading region codes and an "xh" address the unloading
                // ones. Each then reloads from page 1. Other types are ignored.
                val addressModel = t as OrignAddressModel
                if (addressModel.type == "zh") {
                    page = 1
                    waybillListModelReq.loadingProvinceCode = addressModel.provinceCode
                    waybillListModelReq.loadingCityCode = addressModel.cityCode
                    waybillListModelReq.loadingCountryCode = addressModel.districtCode
                    waybillList.clear()
                    doWaybillList()
                } else if (addressModel.type == "xh") {
                    page = 1
                    waybillListModelReq.unloadingProvinceCode = addressModel.provinceCode
                    waybillListModelReq.unloadingCityCode = addressModel.cityCode
                    waybillListModelReq.unloadingCountryCode = addressModel.districtCode
                    waybillList.clear()
                    doWaybillList()
                }
            }
            "MainActivity" -> {
                // Forwards the picker result. A camera result carries its URI in a nested bundle,
                // while an album result is read by Matisse from the Intent itself.
                val resultIntent: Intent = t as Intent
                val bundle = resultIntent.getBundleExtra(RouterConstant.BUNDLE_CAMERA_URI)
                val uri = bundle?.getParcelable<Uri>(RouterConstant.CAMERA_URI)
                val tempCode = resultIntent.getIntExtra("requestCode",0)
                if (tempCode == REQUEST_CAMERA) {
                    Log.e(TAG, "OrderStatusListFragment requestCode: 已执行")
                    doTinyPhote(uri, REQUEST_CAMERA)
                } else if (tempCode ==  REQUEST_ALBUM) {
                    Log.e(TAG, "OrderStatusListFragment requestCode: 已执行")
                    doTiny(resultIntent, REQUEST_ALBUM)
                }
            }
            "ScreenActivity" -> {
                val screenModel = t as CarrierScreenModel
                // For a date D, createTime becomes "D 00:00:00" and endTime "D 24:00:00". An empty
                // date clears both bounds.
                if (screenModel.type == "waybill") {
                    page = 1
                    waybillListModelReq.orderNo = safeStr(screenModel.orderNo)
                    waybillListModelReq.driverName = safeStr(screenModel.driverNmae)
                    if (TextUtils.isEmpty(screenModel.useCarDate)) {
                        waybillListModelReq.createTime = ""
                        waybillListModelReq.endTime = ""
                    } else {
                        waybillListModelReq.createTime = safeStr(screenModel.useCarDate) + " 00:00:00"
                        waybillListModelReq.endTime = safeStr(screenModel.useCarDate) + " 24:00:00"
                    }

                    waybillList.clear()
                    doWaybillList()
                }
            }
        }
    }

    /**
     * Writes the current page and status filter into the shared request, then appends the returned
     * records.
     */
    fun doWaybillList() {
        waybillListModelReq.page = page
        waybillListModelReq.status = wayStatus
        Biz.queryTransportOrderList(activity as LifecycleProvider<*>,
                waybillListModelReq, object : KhaosResponseSubscriber<WaybillListResModel>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderStatusListFragment.activity
                set(value) {}

            open override fun onError(e: Throwable) {
                super.onError(e)
                // On failure, shows the error view and re-enables touches that refresh() disabled.
                loadingLayout.showError()
                enableRecycler(true)
            }


            open override fun onResultData(t: WaybillListResModel?) {
                loadingLayout.showContent()
                val list = t?.records
                // Example: the first page returns 5 records, so waybillList is empty, last becomes
                // false and 5 are appended. If the next page returns 3 records, 3 ≤ 10 sets last
                // to true. An empty first result while nothing is shown switches to the empty
                // view.
                if ((list != null && list.size != 0) || waybillList.size != 0) {
                    if (waybillList.size != 0) {
                        last = if (list!!.size <= 10) true else false
                    } else {
                        last = false
                    }
                    waybillList.addAll(list!!)
                    waybillListAdapter.notifyDataSetChanged()
                    enableRecycler(true)
                } else {
                    loadingLayout.showEmpty()
                }
            }
        })
    }

    /**
     * Replaces the status filter and requests the current page without clearing the list or
     * resetting page, so the results are appended to what is already shown.
     */
    fun doOrderList(status: List<String>) {
        Log.e(TAG, "doOrderList: ")
        wayStatus = status.toMutableList()
        waybillListAdapter.notifyDataSetChanged()
        doWaybillList()
    }

    /**
     * Clears the list and restarts from page 1. List touches are blocked until a result with
     * records or an error re-enables them.
     */
    override fun refresh(){
        waybillList.clear()
        page = 1
        doWaybillList()
        enableRecycler(false)
    }

    /**
     * Each call replaces the previous touch listener, so the most recent call decides.
     */
    fun enableRecycler(enable: Boolean) {
        // Returning true consumes the touch, so enable=false blocks all touch input on the list.
        waybill_rv.setOnTouchListener { view, motionEvent -> !enable }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops location with the view. initView builds a new client if the view is created again.
        mLocationClient.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only these two dialogs are released here.
        loadDialog = null
        unLoadDialog = null
    }

    /**
     * Formats the current time in the device's default time zone as "yyyy-MM-dd HH:mm:ss", with
     * 24-hour hours. A new formatter is built on every call.
     */
    fun getNowTime(): String {
        val time = System.currentTimeMillis()
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val d1 = Date(time)
        val t1 = format.format(d1);
        return t1
    }

    /**
     * 0 until a weight step is chosen, then 1 for loading or 2 for unloading. With 0, both
     * doUpload and createTransportOrderAttachment skip their branches.
     */
    var uploadType = 0
    /**
     * Matched against the "requestCode" extra in onReceive. The two values only need to differ
     * from each other.
     */
    val REQUEST_CAMERA = 11011
    val REQUEST_ALBUM = 11012
    var zhTime = ""
    /**
     * Filled by the weight dialogs and read when building the pickup or unload request after the
     * attachment succeeds.
     */
    var zhmz = 0.0
    var zhjz = 0.0
    var xhTime = ""
    var xhmz = 0.0
    var xhjz = 0.0
    /**
     * A null URI ends the flow silently. Compression runs asynchronously, and the upload starts
     * only when an output file path is produced.
     */
    fun doTinyPhote(uri: Uri?, requestCode: Int) {
        if (uri == null) {
            return
        }
        Tiny.getInstance().source(uri).asFile().compress { isSuccess, outStream, outfile, t ->
            if (outfile != null) {
                doUpload(outfile, requestCode)
            }
        }
    }

    fun doUpload(str: String, requestCode: Int) {
        // Builds a one-part multipart form with the field "file", and part(0) takes that single
        // part for the upload call.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val file = File(str)
        val mediaType = "multipart/form-data";
        val imageBody = RequestBody.create(mediaType.toMediaTypeOrNull(), file);
        builder.addFormDataPart("file", file.name, imageBody);
        val part = builder.build().part(0);
        Biz.upload(part, activity as LifecycleProvider<*>, object : KhaosResponseSubscriber<FileModel>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderStatusListFragment.activity
                set(value) {}

            open override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showLong("上传图片失败,请重新上传")
            }

            // The returned file path becomes an attachment on waybillId, titled and typed for
            // pickup or unload according to uploadType.
            open override fun onResultData(t: FileModel?) {
                val attachmentModel = AttachmentModel()
                attachmentModel.absoluteLocation = t?.filePath.toString()
                attachmentModel.transportOrderId = waybillId
                if (uploadType == 1) {
                    attachmentModel.title = "提货磅单"
                    attachmentModel.type = "PICKUP_POUNDS_LIST"
                    createTransportOrderAttachment(attachmentModel)
                }
                if (uploadType == 2) {
                    attachmentModel.title = "卸货磅单"
                    attachmentModel.type = "UNLOAD_POUNDS_LIST"
                    createTransportOrderAttachment(attachmentModel)
                }
            }
        })
    }

    fun doTiny(data: Intent?, requestCode: Int) {
        if (data == null) {
            return;
        }
        // Only the first image Matisse returns is compressed and uploaded.
        val uriList = Matisse.obtainResult(data)
        Tiny.getInstance().source(uriList.get(0)).asFile().compress { isSuccess, outStream, outfile, t ->
            LogUtils.e(TAG, outfile)
            if (outfile != null) {
                doUpload(outfile, requestCode)
            }
        }
    }

    /**
     * Requests GPS, bd09ll coordinates and a 10000 ms scan interval. Because the listener stops
     * the client after a fix, each start produces one update.
     */
    fun initLocation() {
        mLocationClient = LocationClient(activity as Context);
        val option = LocationClientOption()
        option.setOpenGps(true);
        option.setCoorType("bd09ll")
        option.setScanSpan(10000)
        mLocationClient.setLocOption(option)
        mLocationClient.start()
        val myLocationListener = WayLocationListener()
        mLocationClient.registerLocationListener(myLocationListener)
    }

    /**
     * Builds a one-entry array describing waybillItem's route. X values are used as longitude and
     * Y values as latitude, and each location text joins province, city, country and address.
     */
    fun initShippingInfoCH(): Array<ShippingNoteInfo> {
        val shinfo = ShippingNoteInfo()
        shinfo.setShippingNoteNumber(waybillItem.orderNo);
        shinfo.setSerialNumber("0000");
        shinfo.setStartCountrySubdivisionCode(waybillItem.loadingCountryCode);
        shinfo.setEndCountrySubdivisionCode(waybillItem.unloadingCountryCode);
        shinfo.setStartLongitude(waybillItem.loadingLocationX);
        shinfo.setStartLatitude(waybillItem.loadingLocationY);
        shinfo.setEndLongitude(waybillItem.unloadingLocationX);
        shinfo.setEndLatitude(waybillItem.unloadingLocationY);
        shinfo.setStartLocationText(waybillItem.loadingProvince + waybillItem.loadingCity + waybillItem.loadingCountry + waybillItem.loadingAddress);
        shinfo.setEndLocationText(waybillItem.unloadingProvince + waybillItem.unloadingCity + waybillItem.unloadingCountry + waybillItem.unloadingAddress);
        return arrayOf<ShippingNoteInfo>(shinfo)
    }

    /**
     * Records an action with the latest fix and the order number. A failure shows a network-error
     * toast and has no other effect.
     */
    fun createSdkLog(actionCode: String, actionName: String, bizNo: String) {
        val sdkLogModel = JTBSdkLogModel()
        sdkLogModel.actionCode = actionCode
        sdkLogModel.actionName = actionName
        sdkLogModel.lat = mCurrentLat
        sdkLogModel.lng = mCurrentLon
        sdkLogModel.bizNo = bizNo
        Biz.createSdkLog(sdkLogModel, activity as LifecycleProvider<*>, object : KhaosResponseSubscriber<String>() {
            override var baseActivity: BaseActivity?
                get() = this@OrderStatusListFragment.activity
                set(value) {}

            open override fun onResultData(t: String?) {
            }

            open override fun onError(e: Throwable) {
                super.onError(e)
                ToastUtils.showShort("网络错误")
            }
        })
    }

    /**
     * Runs on each fix from mLocationClient.
     */
    inner class WayLocationListener : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation) {
            // 获取纬度
            mCurrentLat = location.latitude
            // 获取经度
            mCurrentLon = location.longitude;
            // Also copies the fix into the cache-level latitude and longitude properties.
            latitude = mCurrentLat
            longitude = mCurrentLon
            // 获取定位精度
            mCurrentAccracy = location.radius
            // 取到一次位置后停止定位
            mLocationClient.stop()
        }
    }

}
