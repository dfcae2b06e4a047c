/*
 * Shows a scanned waybill that is waiting to be taken, lets the driver call the shipper or accept
 * the order, and offers map choices for the loading and unloading addresses. getData reads the
 * order and scan beans from the intent, initView binds the views, and initData fills them and
 * wires the clicks, so bindOrderInfo relies on both earlier steps. The call path runs from
 * onRefuseClick through callWithPermission, then through the runtime request,
 * onRequestPermissionsResult and possibly the settings screen and onActivityResult. The callPhone
 * field carries the number across those steps. Accepting sends a request and, on success,
 * schedules navigation and finish one second later on the main handler, which onDestroy cancels.
 */
package com.evvofen.driver.scan

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ToastUtils
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.moudleWorkbench.model.ArrivalModel
import com.evvofen.driver.scan.model.ScanOrderDetailsBean
import com.evvofen.driver.scan.model.ScanOrderReceivingRequest
import com.evvofen.driver.scan.model.ScanOrderReceivingSuccessBean
import com.evvofen.driver.scan.model.ScanResultBean
import com.evvofen.driver.utils.alertMap
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.utils.replaceStr
import com.evvofen.driver.utils.safePrice
import com.evvofen.driver.utils.searchLocation

import router.ExtrasKeys
import router.Navigator
import callback.ApiCallback
import api.ApiService
import session.UserSession

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 扫码运单详情页，展示运单基本信息、货物信息、费用信息，司机可拨打发货人电话或接单。
 */
class ScanOrderDetailsActivity : CommonActivity() {
    /**
     * Set in getData from the intent extras, and read by bindOrderInfo and onRefuseClick.
     */
    private var orderDetails: ScanOrderDetailsBean? = null
    /**
     * Supplies the three codes sent by acceptOrder.
     */
    private var scanResult: ScanResultBean? = null

    /**
     * Holds only the most recently scheduled navigation, so onDestroy can remove it before it runs
     * on a finished activity.
     */
    private var pendingRunnable: Runnable? = null
    // One handler for posting and removing, so onDestroy can cancel what was posted.
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Each view below is assigned in initView and must be bound before bindOrderInfo writes to it.
     */
    private lateinit var tvCost: TextView
    private lateinit var tvOrderNo: TextView
    private lateinit var tvOrderStatus: TextView
    private lateinit var tvHandlingTimes: TextView
    private lateinit var tvShipmentTimes: TextView
    private lateinit var tvUnloadTimes: TextView
    private lateinit var tvStart: TextView
    private lateinit var tvToStart: TextView
    private lateinit var tvEnd: TextView
    private lateinit var tvToEnd: TextView
    private lateinit var tvCarInfo: TextView
    private lateinit var tvGoodsInfo: TextView
    private lateinit var tvRemark: TextView
    private lateinit var tvBackOrder: TextView
    private lateinit var tvPayMethod: TextView
    private lateinit var tvBossName: TextView
    private lateinit var tvBusinessName: TextView
    private lateinit var btnRefuse: TextView
    private lateinit var btnAccept: TextView

    /**
     * A value of -1.0 means the address has not been geocoded yet. The searchLocation callback in
     * bindOrderInfo overwrites it, and openStartMap passes whatever is stored at the moment of the
     * tap.
     */
    private var startLatitude = -1.0
    private var startLongitude = -1.0
    private var startAddress: String = ""

    private var endLatitude = -1.0
    private var endLongitude = -1.0
    private var endAddress: String = ""

    /**
     * Only tvCost is added in initView, so applyUnderline affects just the cost text.
     */
    private val underlineViews = mutableListOf<TextView>()
    /**
     * Keeps the number across the asynchronous permission round trip, so the permission result and
     * the settings return can dial it without the order.
     */
    private var callPhone: String = ""

    private fun applyUnderline(textView: List<TextView>) {
        textView.forEach {
            // ORing the flag keeps the view's other paint flags intact and adds the underline.
            it.paintFlags = it.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
        }
    }

    private fun dialPhone(phone: String) {
        val intent = Intent()
        // ACTION_CALL places the call directly rather than opening the dialer, which is why the
        // CALL_PHONE permission must be granted before this runs.
        intent.action = Intent.ACTION_CALL
        intent.data = Uri.parse("tel:$phone")
        startActivity(intent)
    }


    /**
     * Maps a permission result to 0 (go ahead), -1 (denied but may ask again) or -2 (denied with
     * no rationale, so the settings route is needed).
     */
    private fun resolvePermissionResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
        activity: Activity
    ): Int {
        // An empty result for request 1 counts as -1, so the user is asked again. Any other
        // request code yields 0.
        var code = if (requestCode == 1 && grantResults.isEmpty()) -1 else 0
        if (requestCode == 1) {
            for (count in grantResults.indices) {
                val grant = grantResults[count]
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    // If one of two permissions is denied with a rationale available (-1) and a
                    // later one has no rationale, the loop ends on -2. For example, [DENIED] with
                    // the rationale available gives -1.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            activity,
                            permissions[count]
                        )
                    ) {
                        code = -2
                        break
                    }
                    // Reached only when a rationale can still be shown, so another request is
                    // worth making.
                    code = -1
                }
            }
        }
        return code
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val permissionRet = resolvePermissionResult(
            requestCode,
            permissions,
            grantResults,
            this@ScanOrderDetailsActivity
        )

        // Cancelling this dialog goes to PermissionFailListener, which only shows a toast, so the
        // call is dropped.
        fun showAcceptDialog(listener: DialogInterface.OnClickListener) {
            AlertDialog.Builder(this@ScanOrderDetailsActivity)
                .setTitle("权限申请")
                .setMessage("请授予应用相应的权限，否则app可能无法正常工作")
                .setCancelable(false)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", PermissionFailListener()).show()
        }

        when (permissionRet) {
            0 -> {
                // 有权限
                dialPhone(callPhone)
            }

            -1 -> {
                showAcceptDialog(object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        // Requests again with code 1, so the answer comes back into this same
                        // method.
                        ActivityCompat.requestPermissions(
                            this@ScanOrderDetailsActivity,
                            CALL_PERMISSIONS,
                            1
                        )
                    }
                })
            }

            -2 -> {
                AlertDialog.Builder(this@ScanOrderDetailsActivity)
                    .setTitle("权限申请")
                    .setMessage("请到应用设置页面-权限中开启电话权限，保证app的正常使用")
                    .setCancelable(false)
                    .setPositiveButton("去设置") { dialog, which ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri = Uri.fromParts(
                            "package",
                            this@ScanOrderDetailsActivity.packageName,
                            null
                        )
                        intent.data = uri
                        // The request code 16061 is matched in onActivityResult, which re-checks
                        // the permission after the user returns from settings.
                        startActivityForResult(intent, 16061)
                    }
                    .setNegativeButton("取消") { dialog, which ->
                        ToastUtils.showShort("权限申请失败！")
                    }
                    .show()
            }
        }
    }

    /**
     * Returns false at the first permission not granted, and true for an empty list.
     */
    private fun hasPermissions(vararg permissions: String): Boolean {
        permissions.forEach { permission ->
            if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }


    private fun callWithPermission(phone: String) {
        // 未授权则先申请权限
        if (!hasPermissions(*CALL_PERMISSIONS)) {
            // Code 1 is the only value resolvePermissionResult treats as this request.
            ActivityCompat.requestPermissions(this, CALL_PERMISSIONS, 1)
        } else {
            dialPhone(phone)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Settings gives no result for the grant itself, so the permission is checked again here
        // before dialling the stored number.
        if (requestCode == 16061) {
            if (hasPermissions(*CALL_PERMISSIONS)) {
                dialPhone(callPhone)
            } else {
                ToastUtils.showShort("权限开启失败！")
            }
            return
        }
    }

    private class PermissionFailListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            ToastUtils.showShort("权限申请失败！")
        }
    }

    /**
     * The view argument exists only so the method reference fits View.OnClickListener.
     */
    private fun openStartMap(view: View) {
        alertMap(this@ScanOrderDetailsActivity, startLatitude, startLongitude, startAddress)
    }

    private fun openEndMap(view: View) {
        alertMap(this@ScanOrderDetailsActivity, endLatitude, endLongitude, endAddress)
    }

    private fun onRefuseClick(view: View) {
        // Does nothing when the order or its fromUserMobile is null. Otherwise it stores the
        // number first, so later permission callbacks can dial it.
        orderDetails?.fromUserMobile?.let { callPhone ->
            this@ScanOrderDetailsActivity.callPhone = callPhone
            callWithPermission(callPhone)
        }
    }

    private fun onAcceptClick(view: View) {
        acceptOrder()
    }

    private fun acceptOrder() {
        // Calling toString on a null code produces the text "null" rather than an empty string.
        val scanOrderReceivingRequest = ScanOrderReceivingRequest(
            code = scanResult?.code.toString(),
            companyCode = scanResult?.companyCode.toString(),
            groupCode = scanResult?.groupCode.toString()
        )
        ApiService.instance.receiveOrder(
            scanOrderReceivingRequest,
            this,
            object : ApiCallback<ScanOrderReceivingSuccessBean?>() {
                // The getter always returns this activity, and the setter ignores any assignment.
                override var baseActivity: BaseActivity?
                    get() = this@ScanOrderDetailsActivity
                    set(value) {}

                override fun onResultData(data: ScanOrderReceivingSuccessBean?) {
                    // The order number is passed on under the key waybillItemModel, and the
                    // arrival model carries the returned order id.
                    val waybillItemModel = data?.transportOrderNo

                    val arrivalModel = ArrivalModel()
                    // The orderId must be present and numeric, or this line throws before anything
                    // is scheduled.
                    arrivalModel.id = data?.orderId!!.toInt()
                    arrivalModel.latitude = UserSession.latitude()
                    arrivalModel.longitude = UserSession.longitude()
                    arrivalModel.loadingPeriodTime = ""
                    arrivalModel.lineUpSerialNumber = "0"
                    // The device's local time, formatted by getCurrentTime.
                    arrivalModel.operateTime = getCurrentTime()

                    // Reassigning this replaces any earlier runnable, so onDestroy can remove only
                    // the latest one.
                    pendingRunnable = Runnable {
                        val currentActivity =
                            this@ScanOrderDetailsActivity
                        val bundle = Bundle()
                        bundle.putSerializable("waybillItemModel", waybillItemModel)
                        bundle.putSerializable("arrivalModel", arrivalModel)
                        bundle.putString(
                            ExtrasKeys.instance.extraKey(),
                            ExtrasKeys.instance.extraValue()
                        )
                        Navigator.instance.openPage(currentActivity, bundle)
                        // Finishing after openPage takes this details screen off the back stack.
                        currentActivity.finish()
                    }
                    // The one-second delay runs on the main looper, and onDestroy removes it if
                    // the activity goes away first.
                    handler.postDelayed(pendingRunnable!!, 1000)
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                }
            })
    }

    @SuppressLint("SetTextI18n")
    fun bindOrderInfo() {
        // A single local copy is used throughout, and every read is null-safe, so a null order
        // leaves the fields empty instead of crashing.
        val order = orderDetails

        tvOrderNo.text = order?.code
        tvOrderStatus.text = "待接单"
        tvHandlingTimes.text = order?.transportHandlingModeName
        tvShipmentTimes.text = order?.transportLoadTimeDesc
        tvUnloadTimes.text = order?.transportUnLoadTimeDesc

        val startSB = StringBuilder()
        // For example, province A, city B, district C and address D produce "装货地：ABC\nD". The same
        // text, without the prefix, is sent to searchLocation.
        startSB.append(
            "${safeStr(order?.fromProvinceName)}${
                safeStr(order?.fromCityName)
            }${
                safeStr(order?.fromDistrictName)
            }"
        )
        startSB.append("\n" + safeStr(order?.fromAddress))
        tvStart.text = "装货地：" + startSB
        val endSB = StringBuilder()
        endSB.append(
            "${safeStr(order?.toProvinceName)}${
                safeStr(order?.toCityName)
            }${
                safeStr(order?.toDistrictName)
            }"
        )
        endSB.append("\n" + safeStr(order?.toAddress))
        tvEnd.text = "卸货地：" + endSB

        val carSB = StringBuilder()
        // Always contains "米，", even if both parts are empty.
        carSB.append("${safeStr(order?.expectCarLengthName)}米，").append(safeStr(order?.expectCarTypeName))
        tvCarInfo.text = carSB.toString()

        val goodsSB = StringBuilder()

        // Each part is added only if it is non-empty, with a comma before each later part. For
        // example, name Steel, weight 10, an empty volume and package Box give "Steel，10吨，Box".
        // With no name, the text begins with a comma.
        if (!order?.goodsName.isNullOrEmpty()) {
            goodsSB.append(safeStr(order?.goodsName))
        }
        if (!order?.goodsWeight.isNullOrEmpty()) {
            goodsSB.append("，${safeStr(order?.goodsWeight)}吨")
        }
        if (!order?.goodsVolume.isNullOrEmpty()) {
            goodsSB.append("，${safeStr(order?.goodsVolume)}方")
        }
        if (!order?.goodsPackageName.isNullOrEmpty()) {
            goodsSB.append("，${safeStr(order?.goodsPackageName)}")
        }


        tvGoodsInfo.text = goodsSB.toString()
        tvRemark.text = replaceStr(order?.transportDesc)
        tvBackOrder.text = order?.voucherDemandName
        tvCost.text = "${safePrice(order?.transportPriceBase?.toDouble())}元"
        tvPayMethod.text = order?.payModeName
        tvBossName.text = order?.consignorBodyName
        tvBusinessName.text = "企业实名";// 固定死

        // 根据地址获取经纬度，缓存
        searchLocation(
            order?.fromCityName,
            startSB.toString()
        ) { lat, lon ->
            this@ScanOrderDetailsActivity.startLatitude = lat
            this@ScanOrderDetailsActivity.startLongitude = lon
            this@ScanOrderDetailsActivity.startAddress = startSB.toString()
        }

        searchLocation(
            order?.toCityName,
            endSB.toString()
        ) { lat, lon ->
            this@ScanOrderDetailsActivity.endLatitude = lat
            this@ScanOrderDetailsActivity.endLongitude = lon
            this@ScanOrderDetailsActivity.endAddress = endSB.toString()
        }
    }

    fun getCurrentTime(): String {
        val currentTime = System.currentTimeMillis() // 获取当前时间的时间戳（Long类型）
        // A new formatter is built on each call and uses the device's default time zone, giving a
        // 24-hour, seconds-precision timestamp.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss") // 定义日期格式
        return dateFormat.format(Date(currentTime)) // 格式化时间为字符串
    }

    override fun getPageTitle(): String {
        return "运单详情"
    }

    override fun getLayoutId(): Int {
        return 2131492981
    }

    override fun getData() {
        super.getData()
        // Both casts are non-nullable, so both extras must be present and of these types, or the
        // cast throws.
        this@ScanOrderDetailsActivity.orderDetails = intent.extras?.getSerializable(
            ExtrasKeys.instance.orderDetailsKey()
        ) as ScanOrderDetailsBean
        this@ScanOrderDetailsActivity.scanResult = intent.extras?.getSerializable(
            ExtrasKeys.instance.scanResultKey()
        ) as ScanResultBean
    }

    /**
     * Relies on initView having bound the views and on getData having set the beans.
     */
    override fun initData() {
        // 后续数据填充
        bindOrderInfo()
        // The map and call buttons are wired only after bindOrderInfo has started the geocoding
        // that feeds the map handlers.
        tvToStart.setOnClickListener(this::openStartMap)
        tvToEnd.setOnClickListener(this::openEndMap)
        btnRefuse.setOnClickListener(this::onRefuseClick)
        btnAccept.setOnClickListener(this::onAcceptClick)
        // 添加下划线
        applyUnderline(underlineViews)
    }

    override fun initView() {
        tvCost = findViewById(R.id.tvCost)
        // Registered for underlining, which initData applies after the text is set.
        underlineViews.add(tvCost)
        tvOrderNo = findViewById(R.id.tvOrderNo)
        tvOrderStatus = findViewById(R.id.tvOrderStatus)
        tvHandlingTimes = findViewById(R.id.tvHandlingTimes)
        tvShipmentTimes = findViewById(R.id.tvShipmentTimes)
        tvUnloadTimes = findViewById(R.id.tvUnloadTimes)
        tvStart = findViewById(R.id.tvStart)
        tvToStart = findViewById(R.id.tvToStart)
        tvEnd = findViewById(R.id.tvEnd)
        tvToEnd = findViewById(R.id.tvToEnd)
        tvCarInfo = findViewById(R.id.tvCarInfo)
        tvGoodsInfo = findViewById(R.id.tvGoodsInfo)
        tvRemark = findViewById(R.id.tvRemark)
        tvBackOrder = findViewById(R.id.tvBackOrder)
        tvPayMethod = findViewById(R.id.tvPayMethod)
        tvBossName = findViewById(R.id.tvBossName)
        tvBusinessName = findViewById(R.id.tvBusinessName)
        btnRefuse = findViewById(R.id.btnRefuse)
        btnAccept = findViewById(R.id.btnAccept)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the delayed navigation so it cannot open a page or finish this activity after it
        // has been destroyed.
        pendingRunnable?.let {
            handler.removeCallbacks(it)
        }
    }

    companion object {
        /**
         * Used both for the grant check and for each request, so the check and the request always
         * cover the same permission.
         */
        private val CALL_PERMISSIONS = arrayOf(Manifest.permission.CALL_PHONE)
    }
}
