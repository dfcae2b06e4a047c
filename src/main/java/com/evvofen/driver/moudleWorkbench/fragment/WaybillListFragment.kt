/*
 * Shows one page-by-page list of waybills, filtered by a status set picked from the fragment's
 * "TYPE" argument. onCreate writes that status set into a single request object. initView wires
 * pull-to-refresh, load-more, item taps and the adapter's button callbacks. onStart, refresh and
 * the onReceive filter messages all reset or advance page and then call doWaybillList, whose
 * callback appends results to the list the adapter shows. initView must have run, via
 * onCreateView, before any load, because the callback uses loading and orderListAdapter.
 */
package com.evvofen.driver.moudleWorkbench.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.evvofen.commonlibrary.base.BaseActivity
import com.evvofen.commonlibrary.base.BaseFragment
import com.blankj.utilcode.util.LogUtils
import com.evvofen.driver.KhaosResponseSubscriber
import com.evvofen.driver.R
import com.evvofen.driver.biz.Biz
import com.evvofen.driver.cache.userInfo
import com.evvofen.driver.moudleWorkbench.adapter.CarrierWaybillListAdapter
import com.evvofen.driver.moudleWorkbench.model.CarrierScreenModel
import com.evvofen.driver.moudleWorkbench.model.OrignAddressModel
import com.evvofen.driver.moudleWorkbench.model.TransportOrderListReqModel
import com.evvofen.driver.moudleWorkbench.model.WaybillItemModel
import com.evvofen.driver.moudleWorkbench.model.WaybillListResModel
import com.evvofen.driver.routers.routers
import com.evvofen.driver.service.LocationService
import com.evvofen.driver.service.MyConn
import com.evvofen.driver.utils.alertPhone
import com.evvofen.driver.utils.safeStr
import com.evvofen.driver.widget.LoadingLayout.LoadingLayout
import com.evvofen.driver.widget.WrapContentLinearLayoutManager
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tbruyelle.rxpermissions2.RxPermissions

/**
 * 运单
 */
class WaybillListFragment : BaseFragment() {

    /**
     * Set from the arguments: 1 and 2 pick fixed status sets, while 0 and any other value leave
     * status empty.
     */
    var type: Int = -1 //运单列表身份

    lateinit var rxPermission: RxPermissions

    val list = mutableListOf<WaybillItemModel>() //运单管理列表数据源
    lateinit var smartRl: SmartRefreshLayout
    /**
     * One-based page number, copied into the request before each query; every path that clears
     * list also sets it back to 1.
     */
    var page = 1
    var status: MutableList<String> = mutableListOf()
    /**
     * Kept for the fragment's lifetime, so filters set in onReceive stay in force for later
     * refreshes and load-more pages; refresh resets only page.
     */
    var waybillListModelReq = TransportOrderListReqModel()
    lateinit var loading: LoadingLayout
    var orderNo = ""
    lateinit var orderListAdapter: CarrierWaybillListAdapter
    val COMPLETE = 1
    var orderId = 0L//订单id
    val serviceIntent: Intent by lazy { Intent(activity, LocationService::class.java) }
    val myConn: MyConn by lazy { MyConn() }
    /**
     * True once a page came back with fewer than 10 records; while true, load-more stops querying.
     */
    var last = false
    lateinit var rv: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The non-null Int cast needs the TYPE entry, which newInstance supplies.
        type = arguments?.get(TYPE) as Int


        rxPermission = RxPermissions(activity!!)

        status = when (type) {
            0 -> mutableListOf() //全部
            1 -> mutableListOf("IN_TRANSIT", "DELIVERED", "LOAD_SHIPPED")//未完成
            2 -> mutableListOf(
                "COMPLETED",
                "UNLOADED",
                "DELIVERED",
                "CANCELED",
                "MANUAL_COMPLETION",
                "SIGNED"
            )//已完成
            else -> {
                mutableListOf()
            }
        }
        // Starts a newly created fragment from page 1 with an empty list.
        list.clear()
        page = 1
        waybillListModelReq.status = status

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_waybill_list, null)
        LogUtils.e(TAG, "onCreateView")
        initView(view)

        return view
    }

    private fun initView(view: View) {
        smartRl = view.findViewById(R.id.waybill_smartRl)
        rv = view.findViewById(R.id.waybill_rv)

        smartRl.setRefreshHeader(ClassicsHeader(activity))
        smartRl.setRefreshFooter(ClassicsFooter(activity))

        loading = view.findViewById<LoadingLayout>(R.id.waybill_loading_layout)
        // autoRefresh fires the refresh listener below, so a retry reloads from page 1.
        loading.setRetryListener {
            loading.showContent()
            smartRl.autoRefresh()
        }

        smartRl.setOnRefreshListener {
            list.clear()
            page = 1
            refresh()
            it.finishRefresh()
        }
        // Example: page 1 returns 10 records, so last stays false and the next pull asks for page
        // 2; if that returns 7, last becomes true and the following pull only shows the
        // no-more-data footer.
        smartRl.setOnLoadMoreListener {
            if (!last) {
                page += 1
                doWaybillList()
                it.finishLoadMore()
            } else {
                it.finishLoadMoreWithNoMoreData()
            }
        }

        val linearLayoutManager = WrapContentLinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        rv.layoutManager = linearLayoutManager


        orderListAdapter = CarrierWaybillListAdapter(
            R.layout.fragment_carrier_order_item, list, activity
        )
        rv.adapter = orderListAdapter

        // The size check ignores taps on positions the list no longer holds.
        orderListAdapter.setOnItemClickListener { adapter, view, position ->
            if (list.size > position) {

                // A fee is due when either the information-fee flag or the deposit flag equals 1.
                val canPay = (list[position] != null && list[position].needInformationFees == 1)
                        || (list[position] != null && list[position].needDeposit == 1)
                // A due fee that is still "NOT_PAID" and not collected at order taking (flag 0)
                // sends the user to payment instead of the detail screen.
                if (
                    canPay && list[position]?.extFeesPaymentStatusCode != null && list[position]?.extFeesPaymentStatusCode.equals(
                        "NOT_PAID"
                    ) &&
                    list[position]?.collectFeesWhenTakeOrder == 0
                ) {
                    routers.toPayCarrierInfoFeeActivity(
                        activity,
                        list[position].orderId.toInt()
                    )
                    return@setOnItemClickListener
                }
                // The third argument is true only when the cached user's userType is "DRIVER".
                routers.toWaybillDetailActivity(
                    activity,
                    list[position].orderId,
                    userInfo?.userType == "DRIVER"
                )
            }
        }

        orderListAdapter.setOnConfirmListener(object :
            CarrierWaybillListAdapter.OnBtnConfirmListener {
            // This order-number variant does nothing.
            override fun onBtnConfirmClick(
                view: View?,
                orderNo: String?,
                orderStatus: String?,
                position: Int
            ) {
            }

            // Uses the same payment rule as an item tap, but reads the payment status and collect
            // flag from data and the fee flags from list[position]; when the rule fails, nothing
            // happens.
            override fun onBtnConfirmClick(view: View?, data: WaybillItemModel, position: Int) {
                val canPay = (list[position] != null && list[position].needInformationFees == 1)
                        || (list[position] != null && list[position].needDeposit == 1)
                if (canPay && data.extFeesPaymentStatusCode.equals(
                        "NOT_PAID"
                    ) && data.collectFeesWhenTakeOrder == 0
                ) {
                    routers.toPayCarrierInfoFeeActivity(activity, data.orderId.toInt())
                    return
                }

            }

            override fun onBtnConfirmClick(view: View?, mobile: String?) {
                alertPhone(activity, safeStr(mobile))
            }

        })


    }

    /**
     * Reloads page 1 each time the fragment starts, so returning from the detail or payment screen
     * shows fresh data.
     */
    override fun onStart() {
        super.onStart()
        refresh()
    }

    override fun <T : Any?> onReceive(from: String, t: T) {
        super.onReceive(from, t)
        when (from) {
            "WaybillrManagerActivity" -> {
                t as OrignAddressModel
                // "zh" sets the loading region and "xh" sets the unloading region, and each keeps
                // the other region already in the request; any other type is ignored.
                if (t.type == "zh") {
                    page = 1
                    waybillListModelReq.loadingProvinceCode = t.provinceCode
                    waybillListModelReq.loadingCityCode = t.cityCode
                    waybillListModelReq.loadingCountryCode = t.districtCode
                    list.clear()
                    doWaybillList()
                } else if (t.type == "xh") {
                    page = 1
                    waybillListModelReq.unloadingProvinceCode = t.provinceCode
                    waybillListModelReq.unloadingCityCode = t.cityCode
                    waybillListModelReq.unloadingCountryCode = t.districtCode
                    list.clear()
                    doWaybillList()
                }

            }
            "PayActivity" -> {
                refresh()
            }
            "ScreenActivity" -> {
                // Only a model of type "waybill" changes the request; others are ignored.
                t as CarrierScreenModel
                if (t.type == "waybill") {
                    page = 1
                    waybillListModelReq.orderNo = safeStr(t.orderNo)
                    waybillListModelReq.driverName = safeStr(t.driverNmae)
                    waybillListModelReq.carNo = safeStr(t.carNo)
                    // An empty date clears both time bounds. A date D becomes the range "D
                    // 00:00:00" to "D 24:00:00".
                    if (TextUtils.isEmpty(t.useCarDate)) {
                        waybillListModelReq.createTime = ""
                        waybillListModelReq.endTime = ""
                    } else {
                        waybillListModelReq.createTime =
                            safeStr(t.useCarDate) + " 00:00:00"
                        waybillListModelReq.endTime = safeStr(t.useCarDate) + " 24:00:00"

                    }

                    list.clear()
                    doWaybillList()
                }

            }

        }
    }


    /**
     * Sends the request for the current page; the callback appends results instead of replacing
     * them, so callers clear list first when they want page 1 alone.
     */
    fun doWaybillList() {
        waybillListModelReq.page = page
        Biz.queryTransportOrderList(activity, waybillListModelReq, object :
            KhaosResponseSubscriber<WaybillListResModel>() {
            override fun onResultData(t: WaybillListResModel?) {
                loading.showContent()
                val waybillList = t?.records
                // Each non-empty page is appended and re-enables touch on the list.
                if (waybillList != null && waybillList.size != 0) {
                    list.addAll(waybillList)
                    //不足10条时，不需要加载更多
                    last = waybillList.size < 10
                    orderListAdapter.notifyDataSetChanged()
                    enableRecycler(true)
                } else {
                    // An empty response shows the empty state only when nothing is loaded yet. An
                    // empty later page leaves the loaded items and last unchanged.
                    if (list.size == 0) {
                        orderListAdapter.notifyDataSetChanged()
                        loading.showEmpty()
                        enableRecycler(false)
                    }
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                // The error view's retry listener set in initView leads back to a reload.
                loading.showError()
                enableRecycler(true)
            }

            // Supplies the host activity to the subscriber; assignments are ignored.
            override var baseActivity: BaseActivity?
                get() = this@WaybillListFragment.activity
                set(value) {}
        })
    }

    /**
     * Touch stays blocked until a non-empty result or an error re-enables it, and remains blocked
     * when the first page comes back empty.
     */
    override fun refresh() {
        list.clear()
        page = 1
        doWaybillList()
        enableRecycler(false)
    }

    /**
     * The touch listener consumes every event while enable is false, which blocks scrolling;
     * passing true lets events through again.
     */
    fun enableRecycler(enable: Boolean) {
        // blocks touch scrolling while disabled
        rv?.setOnTouchListener { _, _ -> !enable }
    }

    companion object {
        val TYPE = "TYPE"
        /**
         * The only shown way to build this fragment with the TYPE argument that onCreate reads.
         */
        fun newInstance(type: Int): Fragment {
            val fragment = WaybillListFragment()
            val bundle = Bundle()
            bundle.putInt(TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()

    }

}
