/*
 * Shows one waybill's details to a driver. The intent extra gives a waybill id, which drives a
 * single detail request. Its result fills the text views and, through searchLocation, stores the
 * coordinates that a tap on the loading address passes to alertMap. The views are lateinit, so
 * initView must run before getData or initData touches them. The link-style texts and the two
 * buttons currently only call toastShowCenter with a label.
 */
package com.evvofen.driver.moduleOrder

import android.graphics.Paint
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.driver.CommonActivity
import com.evvofen.driver.R
import com.evvofen.driver.moudleWorkbench.model.WaybillDetailModel
import com.evvofen.driver.utils.alertMap
import com.evvofen.driver.utils.replaceStr
import com.evvofen.driver.utils.safePrice
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.utils.searchLocation
import com.evvofen.driver.utils.toastShowCenter
import callback.ApiCallback
import api.ApiService

/**
 * Both address strings are built from the response, and the start address also feeds the
 * coordinate lookup. The start address, latitude and longitude are the only fields read later, by
 * the map tap.
 */
class OrderDetailRebuildActivity : CommonActivity() {
    private lateinit var costText: TextView
    private lateinit var checkContractText: TextView
    private lateinit var checkBackOrderText: TextView
    private lateinit var checkLoadOrderText: TextView
    private lateinit var checkUnloadOrderText: TextView
    private lateinit var checkLoadPicText: TextView
    private lateinit var checkUnloadPicText: TextView
    private lateinit var orderNoText: TextView
    private lateinit var orderStatusText: TextView
    private lateinit var startText: TextView
    private lateinit var endText: TextView
    private lateinit var carInfoText: TextView
    private lateinit var goodsInfoText: TextView
    private lateinit var remarkText: TextView
    private lateinit var backOrderText: TextView
    private lateinit var unloadGoodsTicketText: TextView
    private lateinit var payMethodText: TextView
    private lateinit var bossNameText: TextView
    private lateinit var businessNameText: TextView
    private lateinit var evaluateText: TextView
    private lateinit var refuseButton: Button
    private lateinit var acceptButton: Button
    /**
     * Collects the seven link-style views as initView finds them, so that initData can underline
     * them in one pass.
     */
    private val underlineViews = mutableListOf<TextView>()
    /**
     * Written only when the response is non-null, so a null result keeps any earlier value.
     */
    private var waybillDetail: WaybillDetailModel? = null

    override fun getPageTitle(): String = "运单详情"

    override fun getLayoutId(): Int = R.layout.activity_order_detail_rebuild

    override fun initView() {
        // Each link-style view is added to underlineViews right after it is found. A new link view
        // needs the same pairing to get its underline.
        costText = findViewById(R.id.tvCost)
        underlineViews += costText
        checkContractText = findViewById(R.id.tvCheckContract)
        underlineViews += checkContractText
        checkBackOrderText = findViewById(R.id.tvCheckBackOrder)
        underlineViews += checkBackOrderText
        checkLoadOrderText = findViewById(R.id.tvCheckLoadOrder)
        underlineViews += checkLoadOrderText
        checkUnloadOrderText = findViewById(R.id.tvCheckUnloadOrder)
        underlineViews += checkUnloadOrderText
        checkLoadPicText = findViewById(R.id.tvCheckLoadPic)
        underlineViews += checkLoadPicText
        checkUnloadPicText = findViewById(R.id.tvCheckUnloadPic)
        underlineViews += checkUnloadPicText
        orderNoText = findViewById(R.id.tvOrderNo)
        orderStatusText = findViewById(R.id.tvOrderStatus)
        startText = findViewById(R.id.tvStart)
        endText = findViewById(R.id.tvEnd)
        carInfoText = findViewById(R.id.tvCarInfo)
        goodsInfoText = findViewById(R.id.tvGoodsInfo)
        remarkText = findViewById(R.id.tvRemark)
        backOrderText = findViewById(R.id.tvBackOrder)
        unloadGoodsTicketText = findViewById(R.id.unloadGoodsTicket)
        payMethodText = findViewById(R.id.tvPayMethod)
        bossNameText = findViewById(R.id.tvBossName)
        businessNameText = findViewById(R.id.tvBusinessName)
        evaluateText = findViewById(R.id.tvEvaluate)
        refuseButton = findViewById(R.id.btnRefuse)
        acceptButton = findViewById(R.id.btnAccept)

    }

    override fun getData() {
        super.getData()
        // Nothing loads if the extra is absent. Its value must be a decimal integer string, for
        // example "42" becomes 42, because toInt throws on anything else.
        intent.extras?.getString("waybillItemModel")?.let {
            val id = it.toInt()
            loadOrderDetail(id)
        }
    }

    override fun initData() {
        checkContractText.setOnClickListener { onCheckContractClick(it) }
        checkBackOrderText.setOnClickListener { onCheckBackOrderClick(it) }
        checkLoadOrderText.setOnClickListener { onCheckLoadOrderClick(it) }
        checkUnloadOrderText.setOnClickListener { onCheckUnloadOrderClick(it) }
        checkLoadPicText.setOnClickListener { onCheckLoadPicClick(it) }
        checkUnloadPicText.setOnClickListener { onCheckUnloadPicClick(it) }
        evaluateText.setOnClickListener { onEvaluateClick(it) }
        refuseButton.setOnClickListener { onRefuseClick(it) }
        acceptButton.setOnClickListener { onAcceptClick(it) }
        // Runs after initView has filled the list. Before that the list is empty and nothing would
        // be underlined.
        underlineTextViews(underlineViews)
        // The map sheet opens on a tap on the loading address, with the coordinates the
        // searchLocation callback has stored by then (-1.0, -1.0 and "" before it has run).
        startText.setOnClickListener { alertMap(this, latitude, longitude, startAddress) }
    }

    private fun loadOrderDetail(id: Int) {
        ApiService.getWaybillDetail(this, id.toString(), object : ApiCallback<WaybillDetailModel?>() {
            // The getter always returns this activity and the setter discards assignments, so the
            // callback stays bound to this page.
            override var baseActivity: BaseActivity?
                get() = this@OrderDetailRebuildActivity
                set(value) {}

            override fun onResultData(t: WaybillDetailModel?) {
                t?.let {
                    waybillDetail = t
                }
                orderNoText.text = t?.transportOrderNo
                orderStatusText.text = t?.transportOrderStatusName
                // Province, city, district and detail address are concatenated with no separators,
                // each through safeStr. For example, the parts "P", "C", "D" and "Road 1" give
                // "PCDRoad 1".
                var from = StringBuilder()
                from.append(safeStr(t?.fromProvinceName) + safeStr(t?.fromCityName) + safeStr(t?.fromDistrictName))
                from.append(safeStr(t?.fromDetailAddress))
                startText.text = from
                var to = StringBuilder()
                to.append(safeStr(t?.toProvinceName) + safeStr(t?.toCityName) + safeStr(t?.toDistrictName))
                to.append(safeStr(t?.toDetailAddress?.toString()))
                endText.text = to
                if (t?.approvedLoadWeight != null) {
                    carInfoText.text = "${t.fixedLicensePlateNumber} | ${safeStr(t.vehicleTypeName)} | ${t.approvedLoadWeight}吨"
                } else {
                    carInfoText.text = "${t?.fixedLicensePlateNumber}${safeStr(t?.vehicleTypeName)}"
                }
                // Goods name, weight with 吨, goods type and package type, separated by single
                // spaces.
                goodsInfoText.text = "${safeStr(t?.goodsName)} ${safeStr(t?.currentLoadWeight?.toString())}吨 ${
                    safeStr(
                        t?.goodsType?.toString()
                    )
                } ${safeStr(t?.packageTypeName)}"
                remarkText.text = replaceStr(t?.specialRequire)
                // Only an explicit true shows that a receipt is needed; both false and null show
                // the other text.
                backOrderText.text = if (t?.receiptNeeded == true) {
                    "需要回单"
                } else {
                    "不需要回单"
                }
                // The amount is the settlement item's cost total, formatted through safePrice.
                unloadGoodsTicketText.text = safePrice(t?.driverSettlementItem?.costTotalPrice)
                payMethodText.text = replaceStr(t?.settlementAccountTypeName)
                bossNameText.text = t?.consignorName
                // A fixed literal, not a field of the model.
                businessNameText.text = "接口未返回"
                // Resolve the loading address to coordinates for the map sheet
                searchLocation(t?.fromCityName, from.toString()) { latitude, longitude ->
                    this@OrderDetailRebuildActivity.latitude = latitude
                    this@OrderDetailRebuildActivity.longitude = longitude
                    // Uses the same full address string that was searched, so the map sheet's
                    // label matches the coordinates it got.
                    startAddress = from.toString()
                }
            }

            // Calls super first, then logs. The views keep whatever text they had, so a failed
            // load leaves the layout defaults on screen.
            override fun onError(e: Throwable) {
                super.onError(e)
                Log.e(TAG, "onError: $e")
            }
        })
    }

    // Underlines the given text views
    private fun underlineTextViews(views: List<TextView>) {
        for (view in views) {
            // The underline flag is ORed in so that any other paint flags already set on the view
            // are kept.
            view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
    }

    /**
     * Property initializers run at construction, before any lifecycle method, so these defaults
     * are in place before initData registers the map tap.
     */
    private var latitude = -1.0
    private var longitude = -1.0
    private var startAddress: String = ""

    /**
     * This handler and the other "check" handlers below ignore the view and only show a centered
     * toast with their action label.
     */
    private fun onCheckContractClick(view: View) {
        toastShowCenter("查看合同")
    }

    private fun onCheckBackOrderClick(view: View) {
        toastShowCenter("查看回单")
    }

    private fun onCheckLoadOrderClick(view: View) {
        toastShowCenter("查看装货磅单")
    }

    private fun onCheckUnloadOrderClick(view: View) {
        toastShowCenter("查看卸货磅单")
    }

    private fun onCheckLoadPicClick(view: View) {
        toastShowCenter("查看装货照片")
    }

    private fun onCheckUnloadPicClick(view: View) {
        toastShowCenter("查看卸货照片")
    }

    private fun onEvaluateClick(view: View) {
        toastShowCenter("查看评价")
    }

    /**
     * Refuse and accept likewise only show a toast; neither sends any request.
     */
    private fun onRefuseClick(view: View) {
        toastShowCenter("拒绝")
    }

    private fun onAcceptClick(view: View) {
        toastShowCenter("接单")
    }
}
